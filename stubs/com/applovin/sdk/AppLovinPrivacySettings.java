/*
 * Stand-in for AppLovin's privacy settings (an ad network's SDK, not here): keeps the consent and
 * do-not-sell flags and logs them under the tag "AppLovin".
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.i("AppLovin", "hasUserConsent=" + consent);
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
        Log.i("AppLovin", "doNotSell=" + value);
    }
}
