/*
 * Defines a Button that swaps in the typeface from ProgressHelper and sets its text size each time
 * it is measured. With the XML attribute autoAdjust="true", it searches for a size at which the
 * longest line fits the offered width, and it never raises the size above the current one. Inside
 * VehicleInfoActivity, or when autoAdjust is off, the size is fixed at 16dp instead. Trial sizes
 * are measured on a private copy of the paint, so the button's own paint changes only when the
 * chosen size is applied.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.belretec.kmatelematicsapp.ui.VehicleInfoActivity;

public class WRButton extends Button
{

        /**
         * A scratch paint for trial measurements, refreshed from the button's paint before each
         * fit.
         */
        private Paint paint = null;
        private boolean autoAdjust = false;
        private Context context;
        private final static float THRESHOLD = 0.9f;

        public WRButton (Context context, AttributeSet attrs)
        {
                super(context, attrs);
                this.context = context;
                // Reads an autoAdjust attribute written without a namespace prefix. Any value
                // other than exactly "true" leaves auto-adjust off. attrs must not be null here.
                String autoAdjustValue = attrs.getAttributeValue(null, "autoAdjust");
                if (autoAdjustValue != null)
                {
                        autoAdjust = autoAdjustValue.equals("true");
                }
                initPaint();
                setupTextStyle(context);
        }

        private void initPaint ()
        {
                paint = new Paint();
                paint.set(this.getPaint());
        }

        private void fitTextToWidth (String text, int viewWidth)
        {
                if (viewWidth > 0)
                {
                        // Example: a width of 200 with padding of 10 on each side leaves 180 for
                        // the text.
                        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
                        paint.set(this.getPaint());
                        String longestStr=null;
                        // Only the line with the most characters is measured, which is not always
                        // the widest when drawn. On a tie, the first such line wins.
                        if (text != null && text.contains("\n"))
                        {
                                String[] texts = text.split("\n");
                                for (int i = 0; i < texts.length; i++)
                                {
                                        if (longestStr == null)
                                                longestStr = texts[i];
                                        else if (texts[i].length() > longestStr.length())
                                                longestStr = texts[i];
                                }
                                if(longestStr != null)
                                text = longestStr;
                        }
                        float hi = 100;
                        float lo = 2;
                        float fittedSize;
                        // Shrink the size step by step until the text fits the available width.
                        while (true)
                        {
                                if (!(hi - lo > THRESHOLD))
                                {
                                        fittedSize = lo;
                                        break;
                                }
                                // Each try is (hi + lo) * 0.9, truncated. If it is too wide, hi
                                // drops to that size. From hi 100, lo 2: try 91, then 83, and so
                                // on. Once hi reaches 18, the try is no lower than hi, and the step
                                // below keeps hi falling so the loop ends. When hi - lo reaches
                                // 0.9 or less, lo (2) is used.
                                int textSize = (int) ((hi + lo) * THRESHOLD);
                                paint.setTextSize(textSize);
                                if (!(paint.measureText(text) > availableWidth))
                                {
                                        fittedSize = textSize;
                                        break;
                                }
                                if (textSize >= hi)
                                {
                                        textSize = (int) hi - 1;
                                }
                                hi = textSize;
                        }
                        // The fitted size is capped by the current size. Because each pass caps
                        // against the size the previous pass set, the text can only shrink, never
                        // grow back.
                        float viewTextSize = getTextSize();
                        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize > viewTextSize ? viewTextSize : fittedSize);
                }
        }

        private void setupTextStyle (Context context)
        {
                ProgressHelper progressHelper = new ProgressHelper();
                Typeface tf = progressHelper.loadTypeface(context);
                Typeface oldTypeface = this.getTypeface();
                if (oldTypeface != null)
                {
                        // Passing the old style keeps any bold or italic set from XML on the new
                        // typeface.
                        this.setTypeface(tf, oldTypeface.getStyle());
                }
                else
                {
                        this.setTypeface(tf);
                }
        }

        @Override
        protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
        {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                if (autoAdjust)
                {
                        // Uses the size the parent offered, not the measured width.
                        // setMeasuredDimension below then claims that full width even when the
                        // content is narrower.
                        int width = View.MeasureSpec.getSize(widthMeasureSpec);
                        int height = getMeasuredHeight();

                        Log.d("TEST", "refitText : " + width);

                        // Buttons created with a VehicleInfoActivity context skip fitting and
                        // always get 16dp.
                        if (this.context instanceof VehicleInfoActivity)
                        {
                                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        }
                        else
                        {
                                fitTextToWidth(getText().toString(), width);
                        }

                        setMeasuredDimension(width, height);
                }
                else
                {
                        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

        }
}
