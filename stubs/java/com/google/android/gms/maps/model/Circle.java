// Stand-in for Google Play services maps: a circle on a GoogleMap; keeps state, renders nothing; see README.
package com.google.android.gms.maps.model;

/**
 * This class has no remove method and no setters, unlike the real Circle.
 */
public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final int fillColor;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
    }
}
