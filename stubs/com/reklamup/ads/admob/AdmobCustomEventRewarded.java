/*
 * Stand-in for a Google Mobile Ads custom-event adapter of an ad network (not here): only the
 * type that its network extras are keyed by.
 */
package com.reklamup.ads.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdmobCustomEventRewarded implements MediationExtrasReceiver {
}
