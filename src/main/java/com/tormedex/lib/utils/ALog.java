/*
 * Writes the app's log lines to logcat under one fixed tag.
 */
package com.tormedex.lib.utils;

import android.util.Log;

/**
 * The app's log (logcat).
 */
public class ALog {

    private static final String TAG = "tormedex";

    public static void logObject(Object object) {
        // String.valueOf turns a null object into the text null.
        Log.d(TAG, String.valueOf(object));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void printStackTrace(Exception e) {
        // A null exception message is logged as null, with the stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
