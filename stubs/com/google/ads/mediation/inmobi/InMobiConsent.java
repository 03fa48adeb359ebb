/*
 * Stand-in for the InMobi mediation adapter's consent holder (not here): logs the GDPR consent
 * object under the tag "InMobi".
 */
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consentObject) {
        Log.i("InMobi", "GDPR consent " + consentObject);
    }
}
