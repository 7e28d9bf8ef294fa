// Stand-in for Google Play services maps: what a new Circle gets; see README.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int strokeColor = 0xff000000;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /** Obfuscated name for strokeColor. */
    public CircleOptions a(int color) {
        this.strokeColor = color;
        return this;
    }

    /** Obfuscated name for fillColor. */
    public CircleOptions b(int color) {
        this.fillColor = color;
        return this;
    }
}
