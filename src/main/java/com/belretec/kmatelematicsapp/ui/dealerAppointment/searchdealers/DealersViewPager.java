/*
 * A ViewPager whose swipe paging is off by default. Touches are ignored until
 * setPagingEnabled(true) is called, while setCurrentItem still changes pages from code, as
 * DealersBaseActivity does.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DealersViewPager extends ViewPager {

	private boolean pagingEnabled = false;

	public DealersViewPager(Context context) {
		super(context);
	}

	public DealersViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When paging is disabled, the && short-circuits so the pager never sees the gesture, and
		// returning false leaves the event to child views.
		return this.pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return this.pagingEnabled && super.onTouchEvent(ev);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
