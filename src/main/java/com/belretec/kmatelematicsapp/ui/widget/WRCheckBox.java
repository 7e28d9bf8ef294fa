/*
 * Defines a CheckBox that, during construction, replaces its typeface with the one ProgressHelper
 * loads. It keeps any bold or italic style already set from XML by passing the old style to
 * setTypeface.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class WRCheckBox extends CheckBox
{

        public WRCheckBox (Context context, AttributeSet attrs)
        {
                super(context, attrs);

                setTextStyle(context);
        }

        private void setTextStyle (Context context)
        {
                ProgressHelper progressHelper = new ProgressHelper();
                Typeface tf = progressHelper.loadTypeface(context);
                // A null typeface means none was set, so the loaded one is applied with its own
                // default style.
                Typeface oldTypeface = this.getTypeface();
                if (oldTypeface != null)
                {
                        this.setTypeface(tf, oldTypeface.getStyle());
                }
                else
                {
                        this.setTypeface(tf);
                }
        }
}
