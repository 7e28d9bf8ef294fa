// Stand-in for Google Play services location: how often and how precisely updates are wanted; see README.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Defaults as the real one: one hour, ten minutes, balanced power (102), no displacement.
    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;
    float smallestDisplacement = 0f;

    public LocationRequest setInterval(long millis) {
        // A negative value is stored as given, while the real setInterval throws
        // IllegalArgumentException for it.
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** (meters). */
    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }
}
