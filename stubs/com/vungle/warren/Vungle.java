/*
 * Stand-in for Vungle's SDK entry point, 6.x (an ad network's SDK, not here): keeps the GDPR and
 * CCPA consent and logs them under the tag "Vungle".
 */
package com.vungle.warren;

import android.util.Log;

public class Vungle {
    private static Consent gdprConsent;
    private static String gdprConsentMessageVersion;
    private static Consent ccpaStatus;

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        gdprConsent = status;
        gdprConsentMessageVersion = consentMessageVersion;
        Log.i("Vungle", "GDPR consent " + status + " version " + consentMessageVersion);
    }

    public static void updateCCPAStatus(Consent status) {
        ccpaStatus = status;
        Log.i("Vungle", "CCPA " + status);
    }
}
