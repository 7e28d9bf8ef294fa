package com.belretec.kmatelematicsapp.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

public class ProgressHelper {

    /**
     * Load cube typeface
     * @param context
     * @return typeface asset
     */
    public Typeface loadTypeface(Context context){

        // Builds a new Typeface from the asset on every call; WRTextView calls it once per view.
        return Typeface.createFromAsset(context.getAssets(), "fonts/CubeRegular-optimized.ttf");
    }
}
