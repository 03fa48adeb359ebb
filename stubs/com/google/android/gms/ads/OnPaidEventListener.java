/*
 * Stand-in for the Mobile Ads paid-event listener (see MobileAds).
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
