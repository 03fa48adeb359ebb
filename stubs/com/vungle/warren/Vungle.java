/*
 * Stand-in for Vungle's SDK entry point, 6.x (an ad network's SDK, not here): logs the GDPR and
 * CCPA consent under the tag "Vungle".
 */
package com.vungle.warren;

import android.util.Log;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        Log.i("Vungle", "GDPR consent " + status + " version " + consentMessageVersion);
    }

    public static void updateCCPAStatus(Consent status) {
        Log.i("Vungle", "CCPA " + status);
    }
}
