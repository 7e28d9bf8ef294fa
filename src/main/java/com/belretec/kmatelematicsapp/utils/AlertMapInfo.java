/*
 * Builds what a map needs to draw one alert pin: a title, a snippet, an icon rendered from an info
 * window, and a position decoded from an encoded coordinate string. The constructor wraps the
 * title and snippet in a MarkerInfoWindow and renders it into the icon. It then decodes the
 * coordinate and keeps it only when the latitude is within ±90 and the longitude within ±180.
 * Otherwise the position is left null.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;
import com.belretec.kmatelematicsapp.ui.widget.MarkerInfoWindow;

public class AlertMapInfo {

    private int zIndex = -1;
    private Drawable icon;
    private String title;
    private MarkerInfoWindow marker;
    private String snippet;
    private LatLng position;
    private int type = 0;

    public AlertMapInfo(Drawable pinIcon, String title, String desc, String coordinate, Context context){
        this.title = title;
        this.snippet = desc;
        this.icon = pinIcon;
        this.marker = new MarkerInfoWindow(this.title, this.snippet, context).setPinIcon(this.icon);
        // This must run after the marker is built, because it renders that marker; it replaces the
        // bare pin icon, so getIcon returns the whole info window.
        updateIcon(true);
        TimestampCodec timestampCodec = new TimestampCodec();

        EntityCoordF ecd = timestampCodec.decodeCoordinates(coordinate);

        // The coordinate parts go through toString and then Float.parseFloat, so non-numeric text
        // throws NumberFormatException out of the constructor.
        float latitude = Float.parseFloat(ecd.getLat().toString());
        float longitude = Float.parseFloat(ecd.getLon().toString());

        // The logged values are scaled by 1E6 and truncated to int, e.g. a latitude of 37.5665
        // logs as 37566500.
        AppLog.logDetail("AlertMapInfo:: lat : " + (int)(latitude * 1E6) + ", lng : " + (int)(longitude * 1E6));
        boolean validCoordinate = true;
        if (latitude > 90 || latitude < -90) {
            AppLog.logDetail("checkCoordinateLat latitude error :" + latitude);
            validCoordinate = false;
        }

        if (longitude > 180 || longitude < -180) {
            AppLog.logDetail("checkCoordinateLat longitude error :" + longitude);
            validCoordinate = false;
        }
        // A latitude of 91, for example, sets validCoordinate to false and leaves the position
        // null, so callers of getPosition must handle null.
        if(validCoordinate) {
            this.position = new LatLng(latitude, longitude);
        } else {
            this.position = null;
        }
    }
    public int getZIndex() {
        return this.zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    // true renders the whole info window as the icon, false uses the bare pin icon
    public void updateIcon(boolean b) {
        if(b) {
            // Each true call renders the marker's bitmap again rather than reusing an earlier
            // drawable.
            this.icon = marker.toDrawable(marker.toBitmap());
        } else {
            this.icon = marker.getPinIcon();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setType(int i) {
        this.type = i;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public Drawable getIcon() {
        return icon;
    }

}
