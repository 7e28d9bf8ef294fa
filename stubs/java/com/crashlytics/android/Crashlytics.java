// Stand-in for the crash-reporting kit (not served by any registry): only remembers that it was
// started by Fabric.with(Context, kit...); collects and sends nothing. See README.
package com.crashlytics.android;

/**
 * Unlike the real kit, this class offers no logException or log methods.
 */
public class Crashlytics {
    /** Set when Fabric.with started this kit. */
    public boolean started;
}
