/*
 * Stand-in for Google's User Messaging Platform (no consent servers here): this device is in a
 * region where no consent is required. An update succeeds with consent NOT_REQUIRED, ads may be
 * requested, no consent form is available (loading one fails, as UMP does when none is needed),
 * loadAndShowConsentFormIfRequired has nothing to show, and the privacy options form, not being
 * required, fails to show. Answers come on the main thread and are logged under the tag "UMP".
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UserMessagingPlatform {
    static final String TAG = "UMP";
    private static final ConsentInformation information = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadConsentForm: no form available");
                failureListener.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INTERNAL_ERROR, "No available form can be built."));
            }
        });
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadAndShowConsentFormIfRequired: consent not required");
                listener.onConsentFormDismissed(null);
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showPrivacyOptionsForm: privacy options not required");
                listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required."));
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
