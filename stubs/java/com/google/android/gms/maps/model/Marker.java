// Stand-in for Google Play services maps: a marker on a GoogleMap; keeps state, renders nothing; see README.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; owner is the map's list of markers, which remove() leaves. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.draggable = options.draggable;
    }

    /** Obfuscated name for remove. */
    public void a() {
        infoWindowShown = false;
        owner.remove(this);
    }

    /** Obfuscated name for getPosition. */
    public LatLng b() {
        return position;
    }

    /** Obfuscated name for getTitle. */
    public String c() {
        return title;
    }

    /** Obfuscated name for getSnippet. */
    public String d() {
        return snippet;
    }

    /** Obfuscated name for showInfoWindow: one info window at a time on a map. */
    public void e() {
        if (!owner.contains(this)) {
            return;
        }
        for (Marker other : owner) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    /** Obfuscated name for hideInfoWindow. */
    public void f() {
        infoWindowShown = false;
    }

    /** Obfuscated name for isInfoWindowShown. */
    public boolean g() {
        return infoWindowShown;
    }
}
