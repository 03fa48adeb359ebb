/*
 * Stand-in for an ad network SDK's entry point (not here): logs the GDPR consent flag under the
 * tag "AdGlobalSdk".
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.util.Log;

public class AdGlobalSdk {
    public static void setGDPRConsent(boolean consent) {
        Log.i("AdGlobalSdk", "GDPR consent " + consent);
    }
}
