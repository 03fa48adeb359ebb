/*
 * Stand-in for the Mint mediation SDK's ad-network adapter base (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;

import java.util.Map;

public abstract class BaseAdsAdapter {
    public abstract void loadNativeAd(Activity activity, String adUnitId, Map<String, String> extras,
                                      NativeAdOptions options, NativeAdCallback callback);
}
