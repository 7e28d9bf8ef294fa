/*
 * Supplies Google Maps marker info windows. getInfoWindow returns null, so the map keeps its
 * default frame and asks getInfoContents, which inflates a fresh layout on each call and fills it
 * with the marker's title and snippet. The custom icon shows only if setIconVisible(true) was
 * called before the window is built.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ubivelox.hkmc.tm2.ics.R;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    Context context;
    ImageView iconView;
    private boolean iconVisible = false;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    /**** Methods for setting data on info window ****/

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Getting view from the layout file
		View v = LayoutInflater.from(context).inflate(R.layout.custom_marker_info_window, null);

        // set the custom icon
        iconView = (ImageView)v.findViewById(R.id.custom_marker_info_icon);
        // Visibility is only ever switched on here; otherwise the layout's own default visibility
        // for the icon applies.
        if ( iconVisible ) {
            iconView.setVisibility(View.VISIBLE);
        }

		// Getting the title
		String title = marker.getTitle();

		// Populate
		TextView tvTitle = (TextView) v.findViewById(R.id.marker_info_title_text);
		if(title != null){
			tvTitle.setText(title);
		}else{
			tvTitle.setText("");
		}

		// Getting the snippet
		String snippet = marker.getSnippet();

		// Populate
		TextView tvSnippet = (TextView) v.findViewById(R.id.marker_info_snippet);
		// The snippet view is made visible only when the text is non-empty; a null or empty
		// snippet leaves the layout's default visibility in place.
		if(snippet != null && snippet.length() > 0){
			tvSnippet.setVisibility(View.VISIBLE);
			tvSnippet.setText(snippet);
		}else{
			tvSnippet.setText("");
		}
		
		return v;
	}
	
	/**
	 * Show custom icon on info window.
	 * @param visible
	 */
	public void setIconVisible(boolean visible) {
		// Once set to true the flag stays true, because passing false changes nothing.
		if(visible) {
			iconVisible = true;
		}
	}
}
