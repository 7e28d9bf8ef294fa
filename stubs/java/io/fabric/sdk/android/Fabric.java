// Stand-in for the crash-reporting kit's starter (not served by any registry): records which kits were
// started and with what Context; reports nothing. See README.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    /** The application Context the kit was started with, null until started. */
    public static Context context;
    /** The kits started, in order. */
    public static final List<Crashlytics> kits = new ArrayList<>();

    /** Starts the kits once per process; later calls are ignored, as with the real kit. */
    public static synchronized void with(Context ctx, Crashlytics... started) {
        // The method returns void in this stub, unlike Fabric.with, which returns the Fabric
        // singleton.
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        for (Crashlytics kit : started) {
            kit.started = true;
            kits.add(kit);
        }
    }
}
