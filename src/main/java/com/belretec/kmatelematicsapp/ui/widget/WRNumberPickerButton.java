/*
 * An image button that steps an attached WRNumberPicker. The view id picks the direction,
 * increment or decrement, and one step fires when a touch or trackball gesture ends or when the
 * center or enter key is released. setNumberPicker has to be called before such events reach a
 * button with either id, since dispatchStep calls the picker directly.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.ubivelox.hkmc.tm2.ics.R;

public class WRNumberPickerButton extends ImageButton{


    public WRNumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public WRNumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WRNumberPickerButton(Context context) {
        super(context);
    }


    private WRNumberPicker picker;


    private void dispatchStep() {
        // Ids other than increment and decrement do nothing, and the picker is not touched.
        if (R.id.increment == this.getId()) {
            picker.increment();
        } else if (R.id.decrement == this.getId()) {
            picker.decrement();
        }
    }

    private void handleRelease(MotionEvent event) {
        // Stepping on cancel as well as on up means an aborted gesture still counts as one step.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
           dispatchStep();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ) ) {
            dispatchStep();
        }
        // The super call still runs, so normal click handling and pressed state are kept after the
        // step.
        return super.onKeyUp(keyCode, event);
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleRelease(event);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        handleRelease(event);

        return super.onTrackballEvent(event);
    }

    /**
     * Attaches the number picker this button steps.
     * @param picker
     */
    public void setNumberPicker(WRNumberPicker picker){
        this.picker=picker;
    }
}
