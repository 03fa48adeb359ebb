/*
 * Stand-in for ironSource's SDK entry point (an ad network's SDK, not here): keeps the consent
 * flag and metadata and logs them under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    private static boolean consent;
    private static final Map<String, String> metaData = new HashMap<>();

    public static void setConsent(boolean value) {
        consent = value;
        Log.i("IronSource", "consent=" + value);
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
        Log.i("IronSource", "metadata " + key + "=" + value);
    }
}
