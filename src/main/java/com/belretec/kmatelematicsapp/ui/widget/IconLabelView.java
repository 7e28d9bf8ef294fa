/*
 * Builds in code a vertical cell with an image above a text label, laid out with weight 1 and
 * centered horizontally inside a parent LinearLayout. The setters forward to the inner image and
 * text views.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconLabelView extends LinearLayout {
    private ImageView icon;
    private TextView label;


    /**
     * Constructor
     *
     * @param context the context
     */
    public IconLabelView(Context context) {
        super(context);
        // The setters dereference icon and label, which only init creates, so init must run before
        // any setter is called.
        init();
    }

    /**
     * initialize the private properties
     */
    private void init(){
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(getContext()) ;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The label below is added with default params and no weight, so the weighted share of
        // leftover height goes to the icon.
        iconParams.weight=0.3f;
        icon.setLayoutParams(iconParams);
        this.addView(icon);
        label = new TextView(getContext());
        // Added after the icon, so it sits under it in the vertical order.
        this.addView(label);
    }


    public void setImageResource(int resId){

        icon.setImageResource(resId);
    }



    public void setText(int labelId) {
        label.setText(labelId);
    }

    public void setText(CharSequence labelText) {
        label.setText(labelText);
    }
}
