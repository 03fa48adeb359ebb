/*
 * Stand-in for AdColony's app options (an ad network's SDK, not here): logs the privacy
 * frameworks and consent strings the app sets under the tag "AdColony".
 */
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";
    public static final String CCPA = "CCPA";

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        Log.i("AdColony", "privacy framework " + framework + " required=" + required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        Log.i("AdColony", "privacy consent " + framework + "=" + consent);
        return this;
    }
}
