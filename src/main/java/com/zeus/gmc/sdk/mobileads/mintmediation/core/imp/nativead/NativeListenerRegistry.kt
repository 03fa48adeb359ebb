/*
 * Forwards native instance events to the listener registered under the instance's placementId, so
 * an instance needs only this one object and not a particular placement. Every map access,
 * including add and remove, is wrapped in HandlerUtil.runOnUiThread. An event for an id with no
 * listener is dropped.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error

internal class NativeListenerRegistry : NativeInstanceListener {
    /**
     * Holds one listener per placement id; adding again for the same id replaces the earlier
     * listener.
     */
    private val listeners: MutableMap<String, NativeInstanceListener> = HashMap(1)

    fun removeListener(placementId: String) {
        HandlerUtil.runOnUiThread { listeners.remove(placementId) }
    }

    override fun onInstanceReady(instance: NativeInstance) {
        // Each event is looked up by instance.placementId at dispatch time, so a listener removed
        // before then receives nothing.
        HandlerUtil.runOnUiThread { listeners[instance.placementId]?.onInstanceReady(instance) }
    }

    fun addListener(placementId: String, listener: NativeInstanceListener) {
        HandlerUtil.runOnUiThread { listeners[placementId] = listener }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd, instance: NativeInstance) {
        HandlerUtil.runOnUiThread { listeners[instance.placementId]?.onNativeAdLoaded(nativeAd, instance) }
    }

    override fun onNativeAdsLoaded(nativeAds: List<NativeAd>, instance: NativeInstance) {
        HandlerUtil.runOnUiThread { listeners[instance.placementId]?.onNativeAdsLoaded(nativeAds, instance) }
    }

    override fun onNativeAdError(error: Error, instance: NativeInstance) {
        HandlerUtil.runOnUiThread { listeners[instance.placementId]?.onNativeAdError(error, instance) }
    }

    override fun onClicked(instance: NativeInstance) {
        HandlerUtil.runOnUiThread { listeners[instance.placementId]?.onClicked(instance) }
    }
}
