/*
 * Stand-in for the Mobile Ads initialisation listener (see MobileAds).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
