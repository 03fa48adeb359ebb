/*
 * Wraps one NativeAdPlacement built from the placement id: the load calls hand it the stored
 * listener with the options, and the get calls take ads it has already loaded. Every load and get
 * call is logged through SdkUtil with the placement id. destroy drops the activity reference and
 * releases the placement.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead

import android.app.Activity
import com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead.NativeAdPlacement
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SdkUtil

class NativeAdLoader(var activity: Activity? = null, val placementId: String,
                     val adListener: NativeAdListener) {

    /**
     * Created with the loader, so each loader owns its own placement for placementId.
     */
    private val nativeManager = NativeAdPlacement(placementId)

    fun destroy() {
        activity = null
        nativeManager.release()
    }

    fun getNativeAd(): NativeAd? {
        val nextNativeAd = nativeManager.nextAd()
        SdkUtil.printApiLog("native getNativeAd", placementId, nextNativeAd)
        return nextNativeAd
    }

    fun getNativeAdList(): List<NativeAd>? {
        val nextNativeAds = nativeManager.nextAds()
        SdkUtil.printApiLog("native getNativeAdList", placementId, nextNativeAds)
        return nextNativeAds
    }

    /**
     * load a Native Ad
     */
    @JvmOverloads
    fun loadAd(nativeAdOptions: NativeAdOptions = NativeAdOptions.newBuilder().build()) {
        SdkUtil.printApiLog("native loadAd", placementId, nativeAdOptions)
        nativeManager.loadAd(adListener, nativeAdOptions)
    }

    /**
     * load Native Ads
     */
    @JvmOverloads
    fun loadAds(nativeSize: Int, nativeAdOptions: NativeAdOptions = NativeAdOptions.newBuilder().build()) {
        SdkUtil.printApiLog("native loadAds", placementId, nativeAdOptions)
        // nativeSize goes to the placement unchanged, with the same listener as single loads.
        nativeManager.loadAdWithSize(adListener, nativeSize, nativeAdOptions)
    }
}
