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
    public Activity current;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The start: Launcher with the MAIN/LAUNCHER intent, then the activities it starts. */
    public Activity start() {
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
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                boolean top = i == stack.size() - 1;
                if (c.get().getClass() != cls || c.get().isFinishing()) {
                    continue;
                }
                if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && top)
                        || (clearTop && mode != ActivityInfo.LAUNCH_MULTIPLE)) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).get().finish();
                    }
                    if (top) {
                        c.pause();
                    }
                    c.newIntent(intent).resume();
                    current = c.get();
                    return follow();
                }
                if (clearTop) {
                    while (stack.size() > i) {
                        stack.remove(stack.size() - 1).get().finish();
                    }
                }
                break;
            }
            if (!stack.isEmpty() && !current.isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            current = c.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return follow();
    }

    /**
     * Runs the main looper (and its delayed tasks) and follows started activities; when the current one
     * finishes with nothing started, the one below it comes back. Returns the activity on screen.
     */
    public Activity follow() {
        int quiet = 0;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                ComponentName cn = next.getComponent();
                if (cn != null && cn.getPackageName().equals(app().getPackageName())) {
                    return open(next);
                }
                continue; // an outside activity (dialer, browser, mail): recorded, not run
            }
            if (!current.isFinishing()) {
                if (++quiet >= 10) {
                    break; // two seconds of the app's time with nothing started
                }
                continue;
            }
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
        return condition.getAsBoolean();
    }

    /** The dialog on top of the screen, or null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts of the current activity's window and of the dialog on top of it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.add("| dialog:");
            collect(dialog().getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The view with that id, in the dialog on top if it has one, else on the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        View v = dialog() != null ? dialog().findViewById(id) : null;
        return (T) (v != null ? v : current.findViewById(id));
    }

    /** Clicks the view with that id as a user would, then follows what the app does. */
    public Activity click(int id) {
        View v = view(id);
        if (v == null) {
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on " + screen());
        }
        v.performClick();
        return follow();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
            CharSequence h = ((TextView) v).getHint();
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
}
