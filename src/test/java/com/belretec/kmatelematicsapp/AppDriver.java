/*
 * Runs the app under Robolectric as a user would see it. A stack of ActivityController objects
 * mirrors the back stack, and current is its visible top. open creates an activity or reuses one
 * according to its launch mode. follow then runs the main looper, takes each activity the app
 * starts and opens it, which calls follow again. Intents for other apps are recorded in outside
 * instead. When the top finishes, follow resumes the activity below it. Static helpers reset
 * process-wide singletons through reflection, and higher-level actions such as signInToHome are
 * built from click, confirm, await and follow.
 */
package com.belretec.kmatelematicsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretec.kmatelematicsapp.ui.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would: starts ui/Launcher from the LAUNCHER intent, then follows every
 * activity the app starts, and reads the screen reached (activity and visible texts).
 */
public class AppDriver {
    /**
     * The activity on screen as last set by open, follow or back. texts, view and clickRow all
     * read from it.
     */
    public Activity current;
    /** Intents to outside activities (dialer, maps, mail) that follow() skipped, in order. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Controllers in start order, bottom first, so the last one is the top. follow removes the
     * finished ones.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The start: a new process (see newProcess), then Launcher with the MAIN/LAUNCHER intent and the
     * activities it starts.
     */
    public Activity start() {
        // Singletons are reset before Launcher is built, so a test's first start does not see the
        // previous test's engine or database.
        newProcess();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), Launcher.class.getName());
        return open(main);
    }

    /**
     * Starts the activity of the intent as the framework would: a singleTask/singleTop activity already
     * on the stack (or CLEAR_TOP) gets the intent through onNewIntent; then follows what it starts.
     */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            // The intent must name its component class. The class is loaded by name and its
            // launchMode is read from the manifest.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            // Scans from the top down for a live instance of the target class. Because of the
            // break, only the topmost match is ever considered.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                boolean top = i == stack.size() - 1;
                if (c.get().getClass() != cls || c.get().isFinishing()) {
                    continue;
                }
                // An instance is reused in three cases: singleTask anywhere on the stack,
                // singleTop only when it is the top, or CLEAR_TOP for any mode other than
                // standard. For example, a singleTask activity at index 0 under two others has
                // those two finished and then gets onNewIntent.
                if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && top)
                        || (clearTop && mode != ActivityInfo.LAUNCH_MULTIPLE)) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).get().finish();
                    }
                    // Only the top is resumed, so only the top is paused before onNewIntent; an
                    // activity lower down was already paused when it was covered.
                    if (top) {
                        c.pause();
                    }
                    c.newIntent(intent).resume();
                    current = c.get();
                    return follow();
                }
                // A standard-mode target sent with CLEAR_TOP is finished together with everything
                // above it and then built anew below.
                if (clearTop) {
                    while (stack.size() > i) {
                        stack.remove(stack.size() - 1).get().finish();
                    }
                }
                break;
            }
            // The old top is paused before the new activity is built, unless it is already
            // finishing.
            if (!stack.isEmpty() && !current.isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            // setup() runs create, start, postCreate, resume and visible, so the new screen is
            // fully resumed before follow runs the looper.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            current = c.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            // A class name that does not exist, or an activity missing from the manifest, fails
            // the test at once.
            throw new AssertionError(e);
        }
        return follow();
    }

    /**
     * Runs the main looper (and its delayed tasks) and follows started activities; when the current one
     * finishes with nothing started, the one below it comes back. Returns the activity on screen.
     */
    public Activity follow() {
        // Counts the rounds in which nothing started and the screen stayed; the count is never
        // reset. The loop is also capped at 100 rounds of 200 ms each.
        int quiet = 0;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each round takes at most one started intent. An intent for this app goes to open,
            // which calls follow again and returns its result directly.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                ComponentName cn = next.getComponent();
                // Intents without a component, and intents for other packages, are never run; they
                // are only added to outside.
                if (cn != null && cn.getPackageName().equals(app().getPackageName())) {
                    return open(next);
                }
                outside.add(next);
                continue; // an outside activity (dialer, browser, mail): recorded, not run
            }
            if (!current.isFinishing()) {
                if (++quiet >= 10) {
                    break; // two seconds of the app's time with nothing started
                }
                continue;
            }
            // When the top has finished, every finishing controller is dropped and the new top is
            // resumed. An empty stack ends the loop, and current is then left as the finished
            // activity.
            stack.removeIf(c -> c.get().isFinishing());
            if (stack.isEmpty()) {
                break;
            }
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.resume();
            current = below.get();
        }
        return current;
    }

    /** Waits (up to the timeout) for a condition that background work sets, running the main looper meanwhile. */
    public boolean await(BooleanSupplier condition, long timeoutMs) {
        // The deadline is in real time. Each round advances the looper by 100 ms and sleeps 20 ms
        // so that background threads can move on, so a timeout of 1000 ms advances the looper
        // roughly 5 s.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more at the deadline, so a condition that became true during the last sleep
        // still counts.
        return condition.getAsBoolean();
    }

    /** The dialog on top of the screen, or null. */
    public Dialog dialog() {
        // Only the most recently created dialog is considered. If it has been dismissed, null is
        // returned even when an older dialog is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts of the current activity's window and of the dialog on top of it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        if (dialog() != null) {
            // The marker separates screen texts from dialog texts, so a test can tell where a text
            // was found.
            out.add("| dialog:");
            collect(dialog().getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The view with that id, in the dialog on top if it has one, else on the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        // The dialog is searched first, so an id found in both places resolves to the dialog's
        // view.
        View v = dialog() != null ? dialog().findViewById(id) : null;
        return (T) (v != null ? v : current.findViewById(id));
    }

    /** Clicks the view with that id as a user would, then follows what the app does. */
    public Activity click(int id) {
        View v = view(id);
        if (v == null) {
            // The message names the missing id and lists what the screen shows, to help diagnose
            // the test.
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on " + screen());
        }
        v.performClick();
        return follow();
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible, and everything under it, adds nothing, even if a child
        // itself is visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
            CharSequence h = ((TextView) v).getHint();
            // The hint is added, in brackets, only for an empty field: an empty box with the hint
            // Search gives "[Search]".
            if ((t == null || t.length() == 0) && h != null && h.length() > 0) {
                out.add("[" + h + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public String screen() {
        return current.getClass().getSimpleName() + " " + texts();
    }

    /** Taps the first row of the screen's list (android.R.id.list) that shows the text, then follows. */
    public Activity clickRow(String text) {
        // A screen without android.R.id.list ends in the "no row" AssertionError, because the
        // private clickRow loops zero times on null.
        return clickRow((android.widget.AdapterView<?>) current.findViewById(android.R.id.list), text);
    }

    /**
     * Clicks the view and returns the activity class the app asked to start, without running it; the
     * current screen is then paused and resumed, as when the user comes back from that screen.
     */
    public Class<?> startedBy(int id) {
        // Unlike click, the started intent is taken off the queue here and never opened, so the
        // stack stays unchanged.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Only the current controller is paused and resumed, imitating a round trip to the started
        // screen.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == current) {
                c.pause().resume();
            }
        }
        try {
            // Returns null when the click started nothing.
            return next == null ? null : Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * As after the process ended (the app's Quit kills it): the engine session is ended and the
     * process-wide EngineDataManager state (instance, connected VIN, listener slots) is dropped, so the
     * next start() begins with a new engine, as a new process would. Robolectric keeps static state
     * between the tests of one JVM; call this before a test's first start() as well (it also drops the
     * database helper singleton, which would keep the previous test's database open, and lets the app's
     * provider open this test's database again).
     */
    public static void newProcess() {
        try {
            // The helper's static instance is cleared before the provider's onCreate runs again,
            // so the provider does not keep the previous test's helper.
            java.lang.reflect.Field db = com.belretec.kmatelematicsapp.telematicsprovider.TelematicsDbHelper.class
                    .getDeclaredField("instance");
            db.setAccessible(true);
            db.set(null, null);
            android.content.ContentProviderClient provider = app().getContentResolver()
                    .acquireContentProviderClient("com.belretec.provider.kmatelematicsapp");
            provider.getLocalContentProvider().onCreate();
            provider.close();
            Class<?> edm = com.belretec.kmatelematicsapp.engine.EngineDataManager.class;
            java.lang.reflect.Field instance = edm.getDeclaredField("instance");
            instance.setAccessible(true);
            // The session is ended only when a manager already exists, so the reset never calls
            // getInstance on a cleared field.
            if (instance.get(null) != null) {
                com.belretec.kmatelematicsapp.engine.EngineDataManager.getInstance().endSession();
            }
            for (java.lang.reflect.Field f : edm.getDeclaredFields()) {
                // Clears static fields that are not final and are named instance or connectedVin,
                // or whose type is declared inside EngineDataManager, such as its listener
                // interfaces. Final fields are not touched, and engineDataListener is kept.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())
                        && (f.getName().equals("instance") || f.getName().equals("connectedVin")
                        || f.getType().getDeclaringClass() == edm)
                        && !f.getName().equals("engineDataListener")) { // the application's head-unit link stays
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
            KMATelematicsApplication.getInstance().setLockScreenOn(false); // a new process starts with no lock screen
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers the screen's last permission request as a user allowing it in the system dialog (an
     * activity over the screen: it pauses the screen): the permissions are granted, the screen gets
     * onRequestPermissionsResult as the framework calls it, then it resumes.
     */
    public Activity allowPermissions() {
        // Only the last request is answered; any earlier request stays unanswered.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(current).getLastRequestedPermission();
        if (r == null) {
            throw new AssertionError("no permission request on " + screen());
        }
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.pause();
        shadowOf(app()).grantPermissions(r.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        current.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        c.resume();
        return follow();
    }

    /** The user comes back from an outside activity (dialer, maps): the screen was stopped and starts again. */
    public Activity comeBack() {
        // A full pause, stop, restart and resume, so the screen's onStop and onRestart code runs
        // as when the user returns from another app.
        stack.get(stack.size() - 1).pause().stop().restart().resume();
        return follow();
    }

    /** The last intent to an outside activity (dialer, maps, mail) that follow() skipped, or null. */
    public Intent lastOutside() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1);
    }

    /** Taps the first row of the list with that id that shows the text, then follows. */
    public Activity clickRow(int listId, String text) {
        return clickRow((android.widget.AdapterView<?>) view(listId), text);
    }

    private Activity clickRow(android.widget.AdapterView<?> list, String text) {
        // Each row is rendered through the adapter with a null convertView, so rows scrolled out
        // of view are matched too. The first row with a view whose whole text equals the given
        // text wins.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), row);
            if (row.contains(text)) {
                // performItemClick with a null view calls the list's item click listener as a tap
                // would.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return follow();
            }
        }
        throw new AssertionError("no row " + text + " on " + screen());
    }

    /** Runs the app for that much real time (and its looper): the app ignores taps right after a screen comes back. */
    public AppDriver pause(long ms) {
        // A condition that is never true makes await wait out the full time, so this runs the app
        // for ms of real time.
        await(() -> false, ms);
        return this;
    }

    /** Taps the button of the dialog on top (OK or Continue, whichever it shows), then follows. */
    public Activity confirm() {
        // btn_ok is used when it is shown, and btn_nutral otherwise.
        View ok = dialog().findViewById(com.ubivelox.hkmc.tm2.ics.R.id.btn_ok);
        return click(ok != null && ok.isShown() ? com.ubivelox.hkmc.tm2.ics.R.id.btn_ok
                : com.ubivelox.hkmc.tm2.ics.R.id.btn_nutral);
    }

    /**
     * Jobs 1, 2, 5 and 6 as a user goes through them: the app pointed at the center stand-in, the start
     * dialogs passed, the account signed in, the terms agreed to when asked, the vehicle with that
     * nickname chosen (the expired-service warning accepted) and Continue: the screen reached, Home when
     * those jobs work.
     */
    public static AppDriver signInToHome(String email, String password, String nickname) {
        // Resets the engine singleton, points the app at TestCenter and only then starts, so
        // Launcher starts from that state.
        freshProcess();
        TestCenter.pointAppAtCenter();
        AppDriver d = new AppDriver();
        d.start();
        // Dismisses start-up dialogs one at a time while still on Launcher or LoginActivity. Each
        // confirm follows, so the loop ends when no dialog remains or another screen has been
        // reached.
        while (d.dialog() != null && d.current.getClass().getSimpleName().matches("Launcher|LoginActivity")) {
            d.confirm(); // rooted-device warning, "drive safely"
        }
        if (d.view(com.ubivelox.hkmc.tm2.ics.R.id.editText3) != null) { // else signed in by itself (auto-login)
            ((android.widget.EditText) d.view(com.ubivelox.hkmc.tm2.ics.R.id.editText3)).setText(email);
            ((android.widget.EditText) d.view(com.ubivelox.hkmc.tm2.ics.R.id.editText1)).setText(password);
            d.click(com.ubivelox.hkmc.tm2.ics.R.id.btn_login);
        }
        // Waits up to 10 s until LoginActivity has been left or a dialog shows popup_message.
        // Calling follow inside the condition opens the screens started while waiting.
        d.await(() -> !d.follow().getClass().getSimpleName().equals("LoginActivity") || (d.dialog() != null
                && d.dialog().findViewById(com.ubivelox.hkmc.tm2.ics.R.id.popup_message) != null
                && d.dialog().findViewById(com.ubivelox.hkmc.tm2.ics.R.id.popup_message).isShown()), 10000);
        if (d.current.getClass().getSimpleName().equals("TermsActivity")) {
            ((android.widget.CheckBox) d.view(com.ubivelox.hkmc.tm2.ics.R.id.cbx_terms_agree)).setChecked(true);
            d.click(com.ubivelox.hkmc.tm2.ics.R.id.btn_txt_continue);
        }
        // The vehicle list fills from the center's answer, so the nickname's row is awaited before
        // it is tapped.
        d.await(() -> d.texts().contains(nickname), 5000);
        d.clickRow(nickname);
        d.click(com.ubivelox.hkmc.tm2.ics.R.id.btn_txt_continue);
        if (d.dialog() != null) {
            d.confirm(); // service expired: go on
        }
        d.await(() -> d.follow().getClass().getSimpleName().equals("HomeActivity"), 3000);
        // The final 600 ms lets the Home screen accept taps as soon as the method returns.
        return d.pause(600);
    }

    /**
     * A new start of the app's process: Robolectric keeps one class loader for the tests of a JVM, so the
     * engine manager singleton (login status, chosen vehicle, connected head unit) would outlive the test
     * that set it; a process started anew has none.
     */
    public static void freshProcess() {
        try {
            // Only these two fields are cleared, whereas newProcess also ends the session and
            // resets the listener slots and the database.
            for (String name : new String[] {"instance", "connectedVin"}) {
                java.lang.reflect.Field f = com.belretec.kmatelematicsapp.engine.EngineDataManager.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The car's head unit (stand-in, port 5151) for that VIN, and the app's own TCP head-unit connection to
     * it, as the engine dev ran it; returns once the car's identification has reached the app.
     * Stop the head unit at the end (HeadUnit.stop()).
     */
    public hkmc.headunit.HeadUnit connectHeadUnit(String vin) {
        hkmc.headunit.HeadUnit hu = null;
        // Tries again every 200 ms while the port is taken, and fails once more than 100 retries
        // have failed.
        for (int i = 0; hu == null; i++) {
            try {
                hu = hkmc.headunit.HeadUnit.start(5151, vin);
            } catch (java.io.IOException busy) { // another test JVM on this host holds the port
                if (i > 100) {
                    throw new AssertionError(busy);
                }
                pause(200);
            }
        }
        Robolectric.buildService(com.belretec.kmatelematicsapp.headunit.connectivity.service.TcpConnection.class,
                new Intent().putExtra("ServerIP", "127.0.0.1")).create().startCommand(0, 1);
        // Ready once the engine reports this VIN as connected; then 300 ms more of app time runs.
        await(() -> vin.equals(com.belretec.kmatelematicsapp.engine.EngineDataManager.getInstance().getConnectedVin()), 5000);
        pause(300);
        return hu;
    }

    /** The texts of every row of the list with that id, as its adapter shows them (also rows scrolled out of view). */
    public List<String> rowTexts(int listId) {
        // Each row is rendered with a null convertView through the same collect as texts, so
        // hidden views are skipped and empty fields show their hints in brackets.
        android.widget.AdapterView<?> list = view(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    /** The host's position (GPS on), as its location service gives it to the app. */
    public static void hostAt(double lat, double lon) {
        android.location.LocationManager lm = (android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        // Only GPS is enabled and its last known fix set. No updates are pushed, so only code that
        // reads the last known location sees the position.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    /**
     * The user presses Back: the screen's onBackPressed; a screen that finishes is then paused, stopped and
     * destroyed as the framework does (follow() alone leaves a finished screen without its onPause), and
     * the one below comes back.
     */
    public Activity back() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        // onBackPressed is called directly. A screen that handles Back without finishing stays,
        // and follow then only runs the looper.
        current.onBackPressed();
        if (top.get().isFinishing()) {
            // In Robolectric, finishing does not run the remaining lifecycle, so pause, stop and
            // destroy are called here before follow resumes the screen below.
            top.pause().stop().destroy();
        }
        return follow();
    }
}
