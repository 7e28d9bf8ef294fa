package com.belretec.kmatelematicsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretec.kmatelematicsapp.ui.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** Starts the activity of the intent, as the framework would, and follows what it starts. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            current = c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return follow();
    }

    /** Runs the main looper (and its delayed tasks) and follows started activities until none is left. */
    public Activity follow() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next == null) {
                if (!current.isFinishing()) {
                    break;
                }
                continue;
            }
            ComponentName cn = next.getComponent();
            if (cn == null || !cn.getPackageName().equals(app().getPackageName())) {
                continue; // an outside activity (dialer, browser): recorded, not run
            }
            return open(next);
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

    /** The visible texts of the current activity's window. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        return out;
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
