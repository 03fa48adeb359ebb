/*
 * Stand-in for UMP's consent information (see UserMessagingPlatform). The status is UNKNOWN until
 * an update, then NOT_REQUIRED.
 */
package com.google.android.ump;

import android.app.Activity;
import android.util.Log;

public final class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    /**
     * Ignores the parameters and never calls the failure listener: it always succeeds with
     * NOT_REQUIRED on the main thread, whereas UMP asks its servers and may report REQUIRED or
     * fail.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        UserMessagingPlatform.post(new Runnable() {
            @Override
            public void run() {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                Log.i(UserMessagingPlatform.TAG, "consent info updated: NOT_REQUIRED");
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentStatus == ConsentStatus.UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
