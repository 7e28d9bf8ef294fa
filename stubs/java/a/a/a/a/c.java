// Stand-in for the crash-reporting kit's starter (not served by any registry): records which kits were
// started and with what Context; reports nothing. See README.
package a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** The application Context the kit was started with, null until started. */
    public static Context context;
    /** The kits started, in order. */
    public static final List<com.a.a.a_2> kits = new ArrayList<>();

    /** Starts the kits once per process; later calls are ignored, as with the real kit. */
    public static synchronized void a(Context ctx, com.a.a.a_2... started) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        for (com.a.a.a_2 kit : started) {
            kit.started = true;
            kits.add(kit);
        }
    }
}
