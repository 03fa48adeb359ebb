/*
 * Stand-in for ironSource's SDK entry point (an ad network's SDK, not here): logs the consent
 * flag and metadata under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.util.Log;

public class IronSource {
    public static void setConsent(boolean value) {
        Log.i("IronSource", "consent=" + value);
    }

    public static void setMetaData(String key, String value) {
        Log.i("IronSource", "metadata " + key + "=" + value);
    }
}
