/*
 * Stand-in for a UMP consent form (see UserMessagingPlatform; none is ever available here).
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
