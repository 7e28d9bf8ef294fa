// Stand-in for Google Play services maps: told when a SupportMapFragment's GoogleMap is ready; see README.
package com.google.android.gms.maps;

/** The app implements either the real name or the obfuscated one (a); the fragment calls onMapReady. */
public interface OnMapReadyCallback {
    default void onMapReady(GoogleMap googleMap) {
        a(googleMap);
    }

    default void a(GoogleMap googleMap) {
    }
}
