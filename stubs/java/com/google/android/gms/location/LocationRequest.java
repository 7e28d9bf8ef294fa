// Stand-in for Google Play services location: how often and how precisely updates are wanted; see README.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Defaults as the real one: one hour, ten minutes, balanced power (102), no displacement.
    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;
    float smallestDisplacement = 0f;

    /** Obfuscated name for setInterval. */
    public LocationRequest a(long millis) {
        this.interval = millis;
        return this;
    }

    /** Obfuscated name for setFastestInterval. */
    public LocationRequest b(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    /** Obfuscated name for setPriority. */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }

    /** Obfuscated name for setSmallestDisplacement (meters). */
    public LocationRequest a(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }
}
