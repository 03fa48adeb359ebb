/*
 * Stand-in for the Mint mediation SDK's API log (outside code, not rebuilt here): one log line per
 * public call and callback.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.util.Log;

import java.util.Arrays;

public final class SdkUtil {
    public static void printApiLog(String api, Object... args) {
        Log.d("MintApi", api + " " + Arrays.toString(args));
    }
}
