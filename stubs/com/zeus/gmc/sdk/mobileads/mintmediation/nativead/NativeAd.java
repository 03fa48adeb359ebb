/*
 * Stand-in for the Mint mediation SDK's native ad (outside code, not rebuilt here): its texts, and
 * registerNativeAdView hands the app's view to the network that loaded it (impression, clicks).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;

public class NativeAd {
    private final AdInfo adInfo;
    private String instanceId;
    private BaseNativeAdapter nativeAdapter;
    private Object adObject;
    private volatile boolean destroyed;

    public NativeAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setNativeAdapter(BaseNativeAdapter nativeAdapter) {
        this.nativeAdapter = nativeAdapter;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public String getTitle() {
        return adInfo.getTitle();
    }

    public String getDesc() {
        return adInfo.getDesc();
    }

    public String getCallToActionText() {
        return adInfo.getCallToActionText();
    }

    public void registerNativeAdView(NativeAdView view) {
        if (!destroyed && nativeAdapter != null) {
            nativeAdapter.registerNativeAdView(view, this);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        adObject = null;
    }

    @Override
    public String toString() {
        return "NativeAd{instance=" + instanceId + ", title=" + getTitle() + ", destroyed=" + destroyed + "}";
    }
}
