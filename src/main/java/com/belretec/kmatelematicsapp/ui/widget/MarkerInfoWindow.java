/*
 * Renders a marker info window to an image. The constructor inflates the window_info layout, fills
 * in the title and snippet, sizes the view to its natural measured size and allocates a matching
 * ARGB_8888 bitmap. toBitmap then draws the view's current state into that one bitmap, so
 * setPinIcon must come before toBitmap for the icon to appear. toDrawable can wrap the result for
 * use as a drawable.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;

public class MarkerInfoWindow {

	private View view;
	private Bitmap bitmap;
	
	private Context context;
	private Drawable pinIcon;
	
	private String title;
	private String snippet;
	
	public MarkerInfoWindow(String title, String snippet, Context context){
		this.title = title;
		this.context = context;
		this.snippet = snippet;
		// The inflater is obtained from the context given to each instance.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.view = inflater.inflate(R.layout.window_info, null);
		((TextView)view.findViewById(R.id.marker_info_title_text)).setText(title);
		
		((TextView)view.findViewById(R.id.marker_info_snippet)).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.marker_info_snippet)).setText(snippet);

		// Measuring with no limits lets the view take its natural size. The layout call is needed
		// before draw, and these dimensions fix the bitmap size for the object's whole life.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		
		this.bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	}
	
	public Bitmap toBitmap() {
		// Draws into the bitmap allocated in the constructor and returns that same object, so
		// every call overwrites the pixels seen through earlier returned references.
		Canvas canvas = new Canvas(this.bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Wraps whatever bitmap is passed, not only this window's, and returns null when context is
	 * null.
	 */
	public Drawable toDrawable(Bitmap bitmap) {
		Drawable result = null;
		
		if(this.context != null) {
			result = new BitmapDrawable(context.getResources(), bitmap);
		}
		return result;
	}
	
	/**
	 * Returns this for chaining. A null drawable is still stored for getPinIcon but leaves the
	 * image view as it was. The view is not re-measured, so the icon is drawn within the size
	 * fixed at construction.
	 */
	public MarkerInfoWindow setPinIcon(Drawable drawable) {
		this.pinIcon = drawable;
		if(this.context != null) {
			if(drawable != null) {
				ImageView pinIconView = (ImageView)view.findViewById(R.id.pin_icon);
				pinIconView.setImageDrawable(drawable);
			}
		}
		return this;
	}

	public Drawable getPinIcon() {
		return this.pinIcon;
	}
	
}
