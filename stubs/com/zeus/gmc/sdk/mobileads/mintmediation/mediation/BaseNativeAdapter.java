/*
 * Stand-in for the Mint mediation SDK's native adapter base (outside code, not rebuilt here): binds
 * a loaded native ad to the app's NativeAdView.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

public abstract class BaseNativeAdapter extends BaseAdsAdapter {
    public abstract void registerNativeAdView(NativeAdView view, NativeAd ad);
}
