/*
 * Stand-in for AdColony's app options (an ad network's SDK, not here): keeps the privacy
 * frameworks and consent strings the app sets, and logs them under the tag "AdColony".
 */
package com.adcolony.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";
    public static final String CCPA = "CCPA";

    private final Map<String, Boolean> frameworksRequired = new HashMap<>();
    private final Map<String, String> consentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        frameworksRequired.put(framework, required);
        Log.i("AdColony", "privacy framework " + framework + " required=" + required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        consentStrings.put(framework, consent);
        Log.i("AdColony", "privacy consent " + framework + "=" + consent);
        return this;
    }
}
