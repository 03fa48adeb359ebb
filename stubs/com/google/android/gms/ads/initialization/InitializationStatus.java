/*
 * Stand-in for the Mobile Ads initialisation status (see MobileAds).
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
