// Stand-in for Google Play services maps: options for a SupportMapFragment made in code; see README.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    /**
     * This flag is stored only, since there is no map surface here to put on top.
     */
    private boolean zOrderOnTop;

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }
}
