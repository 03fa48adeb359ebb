/*
 * Loads native ads for one placement id and hands them out, building on the load flow in
 * AbstractAdsManager. loadAd and loadAdWithSize check SDK and config state, store the app listener
 * and options, register this object in the shared NativeListenerRegistry and start a manual load.
 * Instance events come back through the NativeInstanceListener methods. Readiness, failure and
 * clicks reach the app listener on the UI thread through onAvailabilityChanged and onClicked. Ads
 * taken with nextAd or nextAds stay in nativeAds until release destroys them, unregisters this
 * object and sets a flag that silences later availability callbacks.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead

import android.text.TextUtils
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds
import com.zeus.gmc.sdk.mobileads.mintmediation.core.AbstractAdsManager
import com.zeus.gmc.sdk.mobileads.mintmediation.core.LoadEvent
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdListener
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SdkUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash.CrashReporter
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdSettings
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig

internal class NativeAdPlacement(private val placementId: String) : AbstractAdsManager(), NativeInstanceListener {
    private val tag: String = NativeAdPlacement::class.java.simpleName
    /**
     * Ads already given to the app; kept so release can destroy them, and pruned of the ones the
     * app destroyed itself.
     */
    private val nativeAds = ArrayList<NativeAd>()
    private var adListener: NativeAdListener? = null
    /**
     * multiple and adSize are set only by loadAdWithSize and read in loadInstance; a plain loadAd
     * call keeps whatever the last loadAdWithSize call left.
     */
    private var multiple = false
    private var adSize = 0
    private var released = false
    private var adOptions: NativeAdOptions? = null

    /**
     * One registry is shared by every NativeAdPlacement and keyed by placement id, so a second
     * placement with the same id replaces the first one's entry, and releasing either removes it.
     */
    companion object RegistryAccessor {
        private val registry = NativeListenerRegistry()
        val sharedRegistry: NativeListenerRegistry
            get() = registry
    }

    init {
        // The config may have no entry yet; a null placement here is retried through
        // tryLoadPlacement when a load is requested.
        setPlacement(MediationConfigs.getPlacement(placementId))
        loadTrigger = LoadEvent.Trigger.MANUAL
    }

    /**
     * Returns false while the config still lacks placementId, so callers can report the missing
     * placement.
     */
    private fun tryLoadPlacement(): Boolean {
        return if (MediationConfigs.getPlacement(placementId) != null) {
            setPlacement(MediationConfigs.getPlacement(placementId))
            true
        } else {
            false
        }
    }

    override fun setPlacement(placement: PlacementConfig?) {
        super.setPlacement(placement)
        if (placement != null) {
            val instancesArray = placement.instances
            // Only NativeInstance values from the placement's instances are added; other instance
            // types are skipped.
            for (i in 0 until instancesArray.size()) {
                val instance = instancesArray.valueAt(i)
                if (instance is NativeInstance) {
                    instances.add(instance)
                }
            }
        }
    }

    override fun getRequestInfo(): AdSettings {
        // Both values are read from placement, which throws here if it is still null.
        return AdSettings(placement!!.placementId).withTag(placement!!.tag)
    }

    override fun showInstance(instance: Instance) {
        // no-op
    }

    /**
     * Drops ads the app has already destroyed, so release does not destroy them again and the list
     * does not keep them.
     */
    private fun removeDestroyedAds() {
        val iterator = nativeAds.iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            if (ad.isDestroyed) {
                iterator.remove()
            }
        }
    }

    override fun isRetryEnabled(): Boolean = false

    override fun resetOnLoad(): Boolean = true

    /**
     * Before a new load, every native instance whose earlier load has expired is set to
     * LOAD_FAILED.
     */
    private fun markFailedInstances() {
        for (instance in instances) {
            if (instance is NativeInstance && instance.isLoadExpired()) {
                instance.mediationState = Instance.MediationState.LOAD_FAILED
            }
        }
    }

    override fun canLoadWhileLoading(): Boolean = true

    override fun canLoadWhileShowing(): Boolean = true

    override fun isPreloadNeeded(): Boolean = true

    /**
     * The flag is set first so a load result arriving afterwards is dropped by onAvailabilityChanged.
     * Every ad handed out through nextAd or nextAds is destroyed here.
     */
    public override fun release() {
        released = true
        updateRegistration(true)
        for (ad in nativeAds) {
            ad.destroy()
            ad.setAdObject(null)
        }
        nativeAds.clear()
    }

    /**
     * Takes one ad from the ready instance found by the parent and tracks it for release; returns
     * null when there is no placement, no ready native instance, or the instance yields nothing.
     */
    fun nextAd(): NativeAd? {
        if (placement == null) {
            MLog.e(tag, "placement is null")
            return null
        }

        removeDestroyedAds()
        val readyInstance = findReadyInstance()
        return if (readyInstance is NativeInstance) {
            val nativeAd = readyInstance.takeNativeAd()
            if (nativeAd != null) {
                nativeAds.add(nativeAd)
            }
            nativeAd
        } else {
            null
        }
    }

    /**
     * Like nextAd, but drains every ad the ready instance holds; the whole list is tracked and
     * returned, and is empty in the same no-placement or no-ready cases.
     */
    fun nextAds(): List<NativeAd> {
        if (placement == null) {
            MLog.e(tag, "placement is null")
            return emptyList()
        }

        removeDestroyedAds()
        val readyInstance = findReadyInstance()
        return if (readyInstance is NativeInstance) {
            val nativeAdList = readyInstance.drainAds()
            nativeAds.addAll(nativeAdList)
            nativeAdList
        } else {
            emptyList()
        }
    }

    override fun isInstanceReady(instance: Instance): Boolean {
        // A non-native instance never counts as ready.
        return instance is NativeInstance && instance.isAvailable()
    }

    private fun updateRegistration(unregister: Boolean) {
        if (unregister) {
            sharedRegistry.removeListener(placementId)
        } else {
            sharedRegistry.addListener(placementId, this)
        }
    }

    /**
     * Both failure paths report on the UI thread and return before the listener is stored or the
     * placement registered.
     */
    fun loadAd(listener: NativeAdListener, options: NativeAdOptions) {
        if (!MintAds.isInit()) {
            MLog.e(tag, "Load SDK Uninitialized")
            HandlerUtil.runOnUiThread {
                SdkUtil.printApiLog("native onAdFailed", "Load SDK Uninitialized")
                listener.onAdFailed("Load SDK Uninitialized")
            }
            return
        }

        if (placement == null && !tryLoadPlacement()) {
            MLog.e(tag, "placement is null")
            HandlerUtil.runOnUiThread {
                SdkUtil.printApiLog("native onAdFailed", "Config is not contain this placement")
                listener.onAdFailed("Config is not contain this placement")
            }
            return
        }

        adListener = listener
        adOptions = options
        markFailedInstances()
        // Registration comes before the load so instance events, which the shared registry
        // forwards by placement id, reach this object.
        updateRegistration(false)
        loadAd(LoadEvent.Trigger.MANUAL)
    }

    fun loadAdWithSize(listener: NativeAdListener, size: Int, options: NativeAdOptions) {
        if (placement == null && !tryLoadPlacement()) {
            MLog.e(tag, "placement is null")
            HandlerUtil.runOnUiThread {
                SdkUtil.printApiLog("native onAdFailed", "Config is not contain this placement")
                listener.onAdFailed("Config is not contain this placement")
            }
            return
        }

        // sizes below 1 load a single ad, larger requests are capped at 15
        if (size in Int.MIN_VALUE..0) {
            adSize = 0
            multiple = false
        } else if (size in 15..Int.MAX_VALUE) {
            adSize = 15
            multiple = true
        } else {
            adSize = size
            multiple = true
        }
        // loadAd still checks SDK initialisation; its placement check passes because it was just
        // made here.
        loadAd(listener, options)
    }

    /**
     * This is not the parent's onInstanceReady, which onNativeAdLoaded calls; it marks the
     * instance opened and clears showing.
     */
    override fun onInstanceReady(instance: NativeInstance) {
        onInstanceOpened(instance)
        showing = false
    }

    override fun loadInstance(instance: Instance, metadata: MutableMap<String, Any>) {
        try {
            val nativeInstance = instance as NativeInstance
            // Only a multi-ad request writes multiple and adSize into metadata and onto the
            // instance.
            if (multiple) {
                metadata["multiple"] = multiple
                metadata["adSize"] = adSize
                nativeInstance.setReady(multiple)
                nativeInstance.setMaxCount(adSize)
            }

            // When ContextProvider returns no activity, the instance is not asked to load.
            ContextProvider.getActivity()?.let { activity ->
                nativeInstance.loadAd(activity, metadata, adOptions)
            }
        } catch (e: Exception) {
            // A failed cast and a throwing load both mark the instance failed and report the
            // exception.
            markLoadFailed(instance, ErrorBuilder.build(246, e.message))
            CrashReporter.getInstance().report(e)
        }
    }

    override fun onAvailabilityChanged(isReady: Boolean, placementError: Error?) {
        // After release, no ready or failed callback reaches the app listener.
        if (released) return

        if (isReady) {
            HandlerUtil.runOnUiThread {
                SdkUtil.printApiLog("native onAdReady callback")
                adListener?.onAdReady()
            }
        } else {
            val message = placementError?.getErrorMessage()
            // A null or empty message becomes "No Fill", so a null placementError reports "No
            // Fill".
            val errorMsg = if (TextUtils.isEmpty(message)) {
                "No Fill"
            } else {
                message
            }

            HandlerUtil.runOnUiThread {
                SdkUtil.printApiLog("native onAdFailed callback", errorMsg)
                adListener?.onAdFailed(errorMsg)
            }
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd, instance: NativeInstance) {
        // The qualified super call reaches the readiness handling in AbstractAdsManager and skips
        // this class's onInstanceReady.
        super<AbstractAdsManager>.onInstanceReady(instance)
    }

    /**
     * The list is not stored here; the app collects the ads later through nextAd or nextAds.
     */
    override fun onNativeAdsLoaded(nativeAds: List<NativeAd>, instance: NativeInstance) {
        super<AbstractAdsManager>.onInstanceReady(instance)
    }

    override fun onNativeAdError(error: Error, instance: NativeInstance) {
        markLoadFailed(instance, error)
    }

    override fun onClicked(instance: NativeInstance) {
        HandlerUtil.runOnUiThread {
            // A click before any loadAd call finds adListener null and is ignored.
            adListener?.onAdClicked()
        }
    }
}
