package com.belretec.kmatelematicsapp.ui.widget;

public interface DrawableClickListener {
	
	/**
	 * The compound drawable edge passed to onDrawableClick.
	 */
	public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onDrawableClick(DrawablePosition target);
    
}
