/*
 * Stand-in for the Mobile Ads mediation marker type that network extras are keyed by (see
 * MobileAds).
 */
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
