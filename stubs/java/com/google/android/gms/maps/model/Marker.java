// Stand-in for Google Play services maps: a marker on a GoogleMap; keeps state, renders nothing; see README.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    /**
     * Final here, so the marker never moves; the Maps SDK marker has setPosition and setTitle.
     */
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

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** One info window at a time on a map. */
    public void showInfoWindow() {
        if (!owner.contains(this)) {
            return;
        }
        for (Marker other : owner) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
