package com.belretec.kmatelematicsapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Helps with device compatibility APIs across OS versions.
 */
public class DeviceUtils {

    /**
     * It's compatibility getColor API
     * @param context
     * @param resId
     * @return
     */
    public static int getColor(Context context, int resId)
    {
        // M is API 23, where a theme-aware color lookup exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, resId);
        }
        else {
            // Resources.getColor(int) is the only form below API 23.
            return context.getResources().getColor(resId);
        }
    }

    /**
     * On KitKat and older, marks the bitmap purgeable to help prevent "OutOfMemory" errors.
     * @param options
     * @return
     */
    public static BitmapFactory.Options allowPurge(BitmapFactory.Options options) {
        // API 19 is KitKat; inPurgeable is ignored from API 21 on, so newer devices are left as
        // they are.
        if (Build.VERSION.SDK_INT <= 19) {
            options.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
        }
        return options;
    }

    /**
     * Gets a drawable with the call suited to the API level.
     * @param resId
     * @return
     */
    public static Drawable getDrawable(int resId, Context context) {
        Resources resources = context.getResources();
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            // The theme-taking overload exists from API 21; a null theme matches the older call.
            drawable = resources.getDrawable(resId, null);
        } else {
            drawable =  resources.getDrawable(resId);
        }
        return drawable;
    }

    /**
     * Check the device for Google Play Services APK. If it is not installed or
     * not up-to-date, show a dialog box.
     */
    public static boolean checkPlayServices(Activity activity) {
        boolean result = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
        // Returns false whenever services are unavailable, even when a dialog is shown.
        if (resultCode != ConnectionResult.SUCCESS) {
            result = false;
            if (googleAPI.isUserResolvableError(resultCode)) {
                googleAPI.getErrorDialog(activity, resultCode,
                        123).show();
            } else {
                Log.i("GooglePlayServices", "This device is not supported.");
                // With no user fix possible, the calling activity is finished.
                activity.finish();
            }

        }
        return result;
    }

    /**
     * We need to change what isScreenOn which is deprecated in API level 20
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isScreenOn(PowerManager powerManager) {
        // isInteractive was added in API 20 (KITKAT_WATCH); @TargetApi keeps lint quiet about the
        // call.
        if (Build.VERSION.SDK_INT >= 20) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }

    /**
     *
     * @param activity should contain "getWindowManager()" i.e Activity or Fragment
     * @return
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     *
     * @param activity should contain "getWindowManager()" i.e Activity or Fragment
     * @return
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
}
