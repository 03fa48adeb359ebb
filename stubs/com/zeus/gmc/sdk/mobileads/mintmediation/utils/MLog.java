/*
 * Stand-in for the Mint mediation SDK's logger (outside code, not rebuilt here): debug lines only
 * while debug is on, info and error lines always.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.util.Log;

public final class MLog {
    private static volatile boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setDebugOff() {
        debugOn = false;
    }

    public static void d(String tag, String msg) {
        if (debugOn) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
