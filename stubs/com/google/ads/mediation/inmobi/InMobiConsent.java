/*
 * Stand-in for the InMobi mediation adapter's consent holder (not here): keeps the GDPR consent
 * object and logs it under the tag "InMobi".
 */
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    private static JSONObject consentObj;

    public static void updateGDPRConsent(JSONObject consentObject) {
        consentObj = consentObject;
        Log.i("InMobi", "GDPR consent " + consentObject);
    }
}
