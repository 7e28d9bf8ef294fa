/*
 * Defines an EditText that reports a tap on its right compound drawable to a
 * DrawableClickListener. setCompoundDrawables remembers the right drawable. On ACTION_DOWN,
 * onTouchEvent maps the touch point into that drawable's bounds. On a hit with a listener set, it
 * calls the listener and withholds the press from the text field. Every other event, and any miss,
 * goes to EditText.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class WRDrawableEditView extends EditText
{
        /**
         * The position of the latest ACTION_DOWN, in view pixels.
         */
        int touchX,touchY;
        private Drawable drawable;
        private DrawableClickListener drawableClickListener;
        public WRDrawableEditView(Context context, AttributeSet attrs) {
            super(context,attrs);
        }
        
        @Override
        protected void finalize () throws Throwable
        {
                if (drawable != null)
                {
                        // The remembered drawable is hidden when this view is finalized.
                        drawable.setVisible(false, false);
                }
                super.finalize();
        }
        
        @Override   
        public boolean onTouchEvent(MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchX=(int)event.getX();
                        touchY=(int)event.getY();
        
                        if(drawable!=null) {
                                Rect drawableRightBound = drawable.getBounds();
                                // Map the touch point, measured from the right edge, into the drawable's bounds.
                                int adjustedX = touchX + 13;
                                int adjustedY = touchY - 13;
                                int fromRight = this.getWidth() - adjustedX;
                                // Coordinates at zero or below are pulled back: x gets the 13
                                // added back, and y falls back to the raw touch y. Example: width
                                // 400 and a touch at (380, 20) give adjustedX 393, fromRight 7 and
                                // adjustedY 7. The tap counts when the bounds contain (7, 7).
                                if (drawableRightBound.contains(fromRight <= 0 ? fromRight + 13 : fromRight,
                                                                adjustedY <= 0 ? touchY : adjustedY)
                                                && drawableClickListener!=null) {
                                        drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
                                        // The event becomes CANCEL, and false is returned on
                                        // ACTION_DOWN. EditText therefore does not treat this
                                        // press as a tap, and the rest of the gesture is not
                                        // delivered to this view.
                                        event.setAction(MotionEvent.ACTION_CANCEL);     
                                        return false;                     
                                }                 
                                // Without a hit, or without a listener, the touch goes to the
                                // normal EditText handling.
                                return super.onTouchEvent(event);         
                        }        
                }        
                return super.onTouchEvent(event);    
        }
        
        @Override
        public void setCompoundDrawables(Drawable left, Drawable top,
                        Drawable right, Drawable bottom) {
                // A null right drawable leaves the previously remembered one in place for the
                // touch check.
                if (right != null) {
                        this.drawable = right;
                }
                super.setCompoundDrawables(left, top,
                                right, bottom);
        }
        public void setDrawableClickListener(DrawableClickListener drawableClickListener) {
                this.drawableClickListener = drawableClickListener;
        }
}
