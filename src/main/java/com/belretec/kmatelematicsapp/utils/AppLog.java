/*
 * Gates debug output behind one shared static level that setLogEnabled sets to 4 (every method
 * logs) or -1 (none does), while each method checks its own threshold: 0 for normal and error, 1
 * for verbose, 2 for detail and verbose errors, 3 for trace. All output uses one fixed tag, at
 * debug priority except logError.
 */
package com.belretec.kmatelematicsapp.utils;

import android.util.Log;

/**
 * Helps logging for debug or release version
 */
public class AppLog {

    /**
     * Starts at -1, so nothing logs until setLogEnabled(true); assigning 0 to 3 directly enables
     * only the methods whose threshold is at or below it.
     */
    public static int level = -1;

    public static void logNormal(String msg)
    {
        if (level >= 0) {

            Log.d("KMATelematicsApplication", msg);
        }
    }

    public static void logNormalError(String msg, Throwable throwable)
    {
        if (level >= 0) {
            Log.d("KMATelematicsApplication", msg, throwable);
        }
    }

    public static void setLogEnabled(boolean isEnabled)
    {
        if (isEnabled) {
            level = 4;
        }
        else {
            level = -1;
        }
    }

    public static void logVerbose(String msg)
    {
        if (level >= 1) {
            Log.d("KMATelematicsApplication", msg);
        }
    }

    public static void logVerboseError(String msg, Throwable throwable)
    {
        if (level >= 2) {
            Log.d("KMATelematicsApplication", msg, throwable);
        }
    }

    public static void logDetail(String msg)
    {
        if (level >= 2) {
            Log.d("KMATelematicsApplication", msg);
        }
    }

    public static void logTrace(String msg)
    {
        if (level >= 3) {
            Log.d("KMATelematicsApplication", msg);
        }
    }

    public static void logError(String msg)
    {
        if (level >= 0) {
            Log.e("KMATelematicsApplication", msg);
        }
    }



}
