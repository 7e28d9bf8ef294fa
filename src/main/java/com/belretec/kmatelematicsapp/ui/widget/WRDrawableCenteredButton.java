/*
 * Defines a Button that, whenever its layout changes, shifts its left and right compound drawables
 * horizontally so they sit next to the text instead of at the button's edges. onLayout measures
 * the text bounds, works out the width inside the padding, and offsets each drawable's current
 * bounds by half of the free space, corrected by the compound drawable padding. The top and bottom
 * drawables are left as they are.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

public class WRDrawableCenteredButton extends Button
{
        // Used for measuring.
        private Rect textBounds = new Rect();
        /**
         * Both Rects are reused on every layout pass, so no objects are allocated during layout.
         */
        private Rect drawableBounds = new Rect();

        public WRDrawableCenteredButton(Context context)
        {
                this(context, null);
        }

        public WRDrawableCenteredButton(Context context, AttributeSet attrs)
        {
                this(context, attrs, android.R.attr.buttonStyle);
        }

        public WRDrawableCenteredButton(Context context, AttributeSet attrs, int defStyle)
        {
                super(context, attrs, defStyle);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
                super.onLayout(changed, left, top, right, bottom);

                // Only proceed if layout has changed.
                if (!changed)
                        return;

                CharSequence text = getText();
                if (!TextUtils.isEmpty(text))
                {
                        // Get text dimensions
                        TextPaint textPaint = getPaint();
                        textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
                }
                else
                {
                        // Empty text counts as zero width, so a lone drawable is pushed toward the
                        // middle.
                        textBounds.setEmpty();
                }

                // Width available for text and drawable
                int width = getWidth() - (getPaddingLeft() + getPaddingRight());

                final Drawable[] drawables = getCompoundDrawables();
                if (drawables[0] != null)
                {
                        drawables[0].copyBounds(drawableBounds);
                        // Example: width 200, text 60 and drawable 20, with no padding offset,
                        // give 200 - 80 = 120. Halved, that is 60; minus a drawable padding of 8,
                        // it becomes 52, so the left drawable moves 52 px right toward the text.
                        int offset = width - (textBounds.width() + drawableBounds.width());
                        offset += getRightPaddingOffset();
                        offset /= 2;
                        offset -= getCompoundDrawablePadding();
                        drawableBounds.offset(offset, 0);
                        drawables[0].setBounds(drawableBounds);
                }

                if (drawables[2] != null)
                {
                        drawables[2].copyBounds(drawableBounds);
                        // This is the same sum with the sign flipped. With the same numbers: 80 -
                        // 200 = -120, halved to -60, plus 8 gives -52, so the right drawable moves
                        // 52 px left.
                        int offset = textBounds.width() + drawableBounds.width() - width;
                        offset += getLeftPaddingOffset();
                        offset /= 2;
                        offset += getCompoundDrawablePadding();
                        drawableBounds.offset(offset, 0);
                        drawables[2].setBounds(drawableBounds);
                }
        }
}
