// Stand-in for Google Play services maps: what a new Marker gets; see README.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng latlng) {
        this.position = latlng;
        return this;
    }

    /** Obfuscated name for position. */
    public MarkerOptions a(LatLng latlng) {
        return position(latlng);
    }

    /** Obfuscated name for title. */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    /** Obfuscated name for snippet. */
    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Obfuscated name for icon. */
    public MarkerOptions a(BitmapDescriptor icon) {
        return icon(icon);
    }

    /** Obfuscated name for draggable. */
    public MarkerOptions a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Obfuscated name for getTitle. */
    public String d() {
        return title;
    }
}
