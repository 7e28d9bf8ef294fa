// Stand-in for Google Play services maps: the map's UI switches, kept as set; renders nothing; see README.
package com.google.android.gms.maps;

/** The obfuscated setters' meanings are read from how the app uses them. */
public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean allGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    /** Obfuscated name for setZoomControlsEnabled. */
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /** Obfuscated name for setMyLocationButtonEnabled. */
    public void b(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /** Obfuscated name for setAllGesturesEnabled. */
    public void c(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    /** Obfuscated name for setMapToolbarEnabled. */
    public void d(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
