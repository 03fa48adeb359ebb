/*
 * Stand-in for AppLovin's privacy settings (an ad network's SDK, not here): logs the consent and
 * do-not-sell flags under the tag "AppLovin".
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
        Log.i("AppLovin", "hasUserConsent=" + consent);
    }

    public static void setDoNotSell(boolean value, Context context) {
        Log.i("AppLovin", "doNotSell=" + value);
    }
}
