/*
 * Stand-in for Google Mobile Ads' own network adapter (see com.google.android.gms.ads.MobileAds):
 * only the type that its network extras are keyed by.
 */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
