/*
 * Stand-in for an ad network SDK's entry point (not here): keeps the GDPR consent flag and logs
 * it under the tag "AdGlobalSdk".
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.util.Log;

public class AdGlobalSdk {
    private static boolean gdprConsent;

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
        Log.i("AdGlobalSdk", "GDPR consent " + consent);
    }
}
