/*
 * Callback contract for receiving a rectangle given as four int edges: left, top, right and
 * bottom.
 */
package com.belretec.kmatelematicsapp.ui.widget;

public interface BoundsListener {
	void onBoundsChanged(int left, int top, int right, int bottom);
}
