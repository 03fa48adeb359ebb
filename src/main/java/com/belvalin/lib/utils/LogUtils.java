/*
 * Writes debug messages to logcat under the fixed tag "LogUtils".
 */
package com.belvalin.lib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
