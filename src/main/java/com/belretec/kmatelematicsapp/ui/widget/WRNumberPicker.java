/*
 * Builds its three children in code: two WRNumberPickerButton instances, each given this picker
 * through setNumberPicker, placed around a centered EditText three ems wide. Every change of
 * formatter, range or value goes through updateView. updateView writes the current value to the
 * text, through the formatter when one is set.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ubivelox.hkmc.tm2.ics.R;

/**
 * Vertical number picker: child 0 is the increment button, child 1 the EditText showing the
 * current value, child 2 the decrement button. Stepping past either end wraps to the other.
 */
public class WRNumberPicker extends LinearLayout {

    public interface ValueFormatter {
        String format(int value);
    }

    private final EditText text;
    private ValueFormatter formatter = null;
    /**
     * All three start at 0, so before setRange the picker shows 0 and both steps keep it at 0.
     */
    private int start = 0;
    private int end = 0;
    private int current = 0;

    public WRNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        addView(stepButton(context, R.id.increment, android.R.drawable.arrow_up_float));
        text = new EditText(context);
        text.setGravity(Gravity.CENTER);
        text.setEms(3);
        addView(text);
        addView(stepButton(context, R.id.decrement, android.R.drawable.arrow_down_float));
        updateView();
    }

    private WRNumberPickerButton stepButton(Context context, int id, int image) {
        WRNumberPickerButton button = new WRNumberPickerButton(context);
        button.setId(id);
        button.setImageResource(image);
        button.setNumberPicker(this);
        return button;
    }

    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
        updateView();
    }

    /**
     * Sets the inclusive range and moves the current value to its start.
     */
    public void setRange(int start, int end) {
        // Resets current even when the old value lies inside the new range, so callers set the
        // range before calling setCurrent.
        this.start = start;
        this.end = end;
        current = start;
        updateView();
    }

    /**
     * A value outside the range is ignored.
     */
    public void setCurrent(int current) {
        // An out-of-range value is ignored silently: setCurrent(15) on the range 1..12 leaves both
        // the value and the text unchanged.
        if (current >= start && current <= end) {
            this.current = current;
            updateView();
        }
    }

    public int getCurrent() {
        return current;
    }

    public void increment() {
        // Adds one below the end and wraps at it. With the range 1..12, 5 steps to 6 and 12 steps
        // to 1.
        current = current < end ? current + 1 : start;
        updateView();
    }

    public void decrement() {
        // The mirror of increment: with the range 1..12, 1 steps down to 12.
        current = current > start ? current - 1 : end;
        updateView();
    }

    private void updateView() {
        // With a formatter that pads to two digits, 7 would show as "07". Without one, the plain
        // number is shown.
        text.setText(formatter != null ? formatter.format(current) : String.valueOf(current));
    }
}
