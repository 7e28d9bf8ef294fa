// Stand-in for Google Play services maps: a camera move (target and zoom, a whole position, or bounds to fit);
// see README.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, CameraPosition position, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
