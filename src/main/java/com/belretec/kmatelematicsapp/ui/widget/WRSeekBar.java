/*
 * A progress bar that, each time its size changes, computes the horizontal offset for a bubble
 * drawable matching the current progress and reports the new bounds to an optional BoundsListener.
 * getThumbPos returns that offset, which is recomputed only on size changes and not when progress
 * changes.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

public class WRSeekBar extends ProgressBar {

    private int thumbPos;


    public WRSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void updateThumbPosition(int w, Drawable thumb, float scale, int gap) {
        // Subtracting the bubble's own width keeps it inside the bar at full progress; for
        // example, w 400, bubble width 100 and progress 25 of 100 give scale 0.25 and a position
        // of 0.25 × 300 = 75.
        thumbPos = (int) (scale * (w - thumb.getIntrinsicWidth()));
        AppLog.logDetail("WRSeekBar::pos : " + thumbPos + "w : " + w);
    }

    /**
     * getter of thumb position
     * @return thumb position
     */
    public int getThumbPos() {
        return thumbPos;
    }

    /**
     * Event handler  for size of seekbar changed
     *
     *  remember thumb position.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable thumb = DeviceUtils.getDrawable(R.drawable.mileage_bubble_02, getContext());
        int max = getMax();
        // A max of zero or less gives scale 0, which avoids dividing by zero.
        float scale = max > 0 ? (float) getProgress() / (float) max : 0;

        // The listener runs before thumbPos is updated, so getThumbPos called from the callback
        // still returns the previous value.
        if (mileageListener != null) {
            mileageListener.onBoundsChanged(w, h, oldw, oldh);
        }
        updateThumbPosition(w, thumb, scale, 0);
        AppLog.logDetail("WRSeekBar::onSizeChanged : " + thumbPos);

    }


    private BoundsListener mileageListener;

    /**
     * setter for event handler
     * @param l listener for size change event
     */
    public void setOnMileageChangeListener(BoundsListener l) {
        mileageListener = l;
    }

}
