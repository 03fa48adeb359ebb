/*
 * Callbacks that a native instance raises: ready, one or several ads loaded, an error, or a click.
 * NativeListenerRegistry forwards them and NativeAdPlacement handles them.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error

internal interface NativeInstanceListener {
    fun onInstanceReady(instance: NativeInstance)
    fun onNativeAdLoaded(nativeAd: NativeAd, instance: NativeInstance)
    fun onNativeAdsLoaded(nativeAds: List<NativeAd>, instance: NativeInstance)
    fun onNativeAdError(error: Error, instance: NativeInstance)
    fun onClicked(instance: NativeInstance)
}
