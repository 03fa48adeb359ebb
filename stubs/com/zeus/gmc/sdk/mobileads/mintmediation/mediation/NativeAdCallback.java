/*
 * Stand-in for the Mint mediation SDK's network-to-instance native callback (outside code, not
 * rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;

import java.util.List;

public interface NativeAdCallback {
    void onNativeAdLoadSuccess(AdInfo adInfo);

    void onNativeAdsLoadSuccess(List<AdInfo> adInfoList);

    void onNativeAdLoadFailed(AdapterError error);

    void onNativeAdShowSuccess();

    void onNativeAdShowSuccess(double price);

    void onNativeAdShowFailed(AdapterError error);

    void onNativeAdClick();
}
