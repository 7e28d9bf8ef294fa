// Stand-in for Google Play services maps: a marker image, held as given (resource id or bitmap); see README.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** The drawable resource id, or 0 when made from a bitmap. */
    private final int resourceId;
    /** The bitmap, or null when made from a resource. */
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
