/*
 * A TextView driven by two unprefixed XML attributes. autoAdjust turns on shrinking the text size
 * to fit the measured width, and normalFont="true" keeps the default typeface instead of the
 * bundled cube font. With auto-adjust on, each onMeasure binary-searches text sizes between 2 and
 * 100 px and applies the largest fitting size found, capped at the current size.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class WRTextView extends TextView {

    ///////////////////////////////////
    //
    //        Properties
    //
    ///////////////////////////////////
    @SuppressWarnings("unused")
    private Paint paint = null;

    private boolean autoAdjust = false;

    //////////////////////////////////
    //
    //         Methods
    //
    //////////////////////////////////
    public WRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute is read with a null namespace, so it must be written without a prefix, and
        // only the exact string "true" turns it on.
        String showFrequently = attrs.getAttributeValue(null, "autoAdjust");
        if (showFrequently != null) {
            autoAdjust = showFrequently.equals("true");
        }

        // The paint copy must exist before fitTextToWidth first uses it during measuring.
        initPaint();

        String normalFont = attrs.getAttributeValue(null, "normalFont");
        boolean installed = false;
        if (normalFont != null) {
            installed = normalFont.equals("true");
        }

        // The cube font is applied unless normalFont is exactly "true".
        if (!installed) {
            setTextStyle(context);
        }

    }

    public void enableAutoAdjust() {
        autoAdjust = true;
    }

    /**
     * Stops the marquee scrolling that selecting the view starts.
     */
    public void stopScroll() {
        setSelected(false);
    }

    /**
     * adjust text size to fit text within display width
     * @param text input text
     * @param widthDp display width
     */
    private void fitTextToWidth(String text, int widthDp) {
        // A width of zero or less leaves the text size unchanged.
        if (widthDp > 0) {
            int width = widthDp - getPaddingLeft() - getPaddingRight();
            float hi = 100;
            float lo = 2;
            float threshold = 0.5f; // How close we have to be
            paint.set(this.getPaint());
            // Each pass measures the text at the midpoint size: too wide lowers hi, otherwise lo
            // rises. For example, with width 200, a size of 51 that measures 250 sets hi to 51,
            // and a size of 26.5 that measures 130 sets lo to 26.5. The loop stops when the range
            // is under 0.5, and lo is kept as the fitting size.
            while ((hi - lo) > threshold) {
                float size = (hi + lo) / 2;
                paint.setTextSize(size);
                if (paint.measureText(text) >= width) {
                    hi = (hi == size ? size - 1 : size);
                } else {
                    lo = size;
                }
            }

            // Capping at the current size means the text only ever shrinks, and because the cap is
            // the current size, a size reduced in one pass also caps every later pass.
            float originSize = this.getTextSize();
            if (lo > originSize) {
                lo = originSize;
            }
            // The pixel unit matches lo, which was measured with Paint sizes in pixels.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }
    }

    /**
     * initialize paint object
     */
    private void initPaint() {
        paint = new Paint();
        paint.set(getPaint());
    }


    /**
     * change text style to cube
     * @param context current context
     */
    private void setTextStyle(Context context){
        ProgressHelper helper = new ProgressHelper();
        Typeface fontFamily = helper.loadTypeface(context);
        Typeface cur = this.getTypeface();
        if(cur != null) {
            // Passing the old style keeps any bold or italic set in XML when the font is swapped.
            this.setTypeface(fontFamily, cur.getStyle());
        } else {
            this.setTypeface(fontFamily);
        }
    }

    /**
     * Event handle for text textview measure
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (autoAdjust) {
            int wSize = MeasureSpec.getSize(widthMeasureSpec);
            int hSize = this.getMeasuredHeight();

            // adjust text
            fitTextToWidth(this.getText().toString(), wSize);

            // Keeps the width from the spec and the height that super measured before the text
            // size changed.
            this.setMeasuredDimension(wSize, hSize);
        }
    }

}
