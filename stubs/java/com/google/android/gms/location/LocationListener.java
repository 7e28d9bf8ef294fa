// Stand-in for Google Play services location: receives fused location updates; see README.
package com.google.android.gms.location;

import android.location.Location;

/** The app implements either the real name or the obfuscated one (a); the fused API calls onLocationChanged. */
public interface LocationListener {
    default void onLocationChanged(Location location) {
        a(location);
    }

    default void a(Location location) {
    }
}
