/*
 * Wraps one adapter for native ads: loadAd starts the adapter load and a timeout timer, and the
 * adapter answers through the NativeAdCallback methods. Load, timeout, show and click callbacks
 * are moved to the UI thread, where the instance updates its own state and then informs its
 * NativeInstanceListener. A single loaded ad is kept for takeNativeAd, while a batch is queued for
 * drainAds; both calls mark the instance NOT_AVAILABLE.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead

import android.app.Activity
import android.os.SystemClock
import com.zeus.gmc.sdk.mobileads.mintmediation.core.runnable.LoadTimeoutRunnable
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CallbackManager
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper.ConfigHelper
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance.MediationState

class NativeInstance : Instance(), NativeAdCallback,
    LoadTimeoutRunnable.OnLoadTimeoutListener {

    private var nativeAd: NativeAd? = null
    private var ready = false
    /**
     * Starts at 0, so drainAds hands out nothing until setMaxCount is called.
     */
    private var maxCount = 0
    private val pendingAds = ArrayDeque<NativeAd>()
    private val TAG = NativeInstance::class.java.simpleName
    /**
     * Defaults to the shared registry of NativeAdPlacement; setCallback ignores null, so a null
     * argument keeps the current listener.
     */
    private var callback: NativeInstanceListener? = NativeAdPlacement.sharedRegistry

    fun setMaxCount(value: Int) {
        maxCount = value
    }

    internal fun setCallback(value: NativeInstanceListener?) {
        if (value != null) {
            callback = value
        }
    }

    /**
     * Marks the instance NOT_AVAILABLE even with an empty queue, then removes min(maxCount,
     * queued) ads from the front; with maxCount 3 and 5 queued it returns 3 and leaves 2.
     */
    fun drainAds(): List<NativeAd> {
        setMediationState(MediationState.NOT_AVAILABLE)
        val list: MutableList<NativeAd> = ArrayList()
        val count = maxCount.coerceAtMost(pendingAds.size)
        for (i in 0 until count) {
            list.add(pendingAds.removeFirst())
        }
        return list
    }

    /**
     * Only a pending init or load can expire, once more than pt seconds (30 without placement
     * config) have passed since mLoadStart; for example, a start at 1,000 ms and now 32,000 ms
     * give 31,000 > 30,000, so true.
     */
    fun isLoadExpired(): Boolean {
        if (getMediationState() == MediationState.INIT_PENDING || getMediationState() == MediationState.LOAD_PENDING) {
            val loadTime = mLoadStart
            val current = SystemClock.elapsedRealtime()
            val config = MediationConfigs.getPlacementConfig(mPlacementId)
            val pt =
                if (config != null) config.getPt() else 30
            if (current - loadTime > pt * 1000) {
                return true
            }
        }
        return false
    }

    fun isAvailable(): Boolean {
        return getMediationState() == MediationState.AVAILABLE
    }

    /**
     * Under revenue mode 1, the price reported at show time replaces the instance price as a
     * string before the usual show handling runs.
     */
    override fun onNativeAdShowSuccess(price: Double) {
        val appConfig = ConfigHelper.getAppConfig()
        if (appConfig != null && appConfig.getRevenueMode() == 1) {
            setPrice(price.toString())
        }
        onNativeAdShowSuccess()
    }

    /**
     * These helpers run on the UI thread and take the instance explicitly; each records the
     * outcome on the instance before the listener is told.
     */
    private fun notifyLoadFailed(instance: NativeInstance, error: AdapterError, err: Error) {
        instance.onInsLoadFailed(error)
        if (instance.callback != null) {
            instance.callback!!.onNativeAdError(err, instance)
        }
    }

    private fun notifyLoadTimeout(instance: NativeInstance, error: AdapterError, err: Error) {
        instance.onInsLoadTimeout(error)
        if (instance.callback != null) {
            instance.callback!!.onNativeAdError(err, instance)
        }
    }

    /**
     * nativeAd is assigned before the listener runs, so a listener calling takeNativeAd receives
     * this ad.
     */
    private fun handleLoadSuccess(instance: NativeInstance, adInfo: AdInfo) {
        val ad = NativeAd(adInfo)
        ad.setInstanceId(instance.id.toString())
        if (instance.mAdapter is BaseNativeAdapter) {
            ad.setNativeAdapter(instance.mAdapter as BaseNativeAdapter)
        }
        instance.nativeAd = ad
        instance.onInsLoadSuccess()
        if (instance.callback != null) {
            instance.callback!!.onNativeAdLoaded(instance.nativeAd!!, instance)
        }
    }

    /**
     * Each ad goes both into pendingAds and into the list given to the listener; an empty batch
     * still counts as a load success.
     */
    private fun handleLoadSuccessList(adInfoList: List<AdInfo>, instance: NativeInstance) {
        val list: MutableList<NativeAd> = ArrayList()
        for (adInfo in adInfoList) {
            val ad = NativeAd(adInfo)
            ad.setInstanceId(instance.id.toString())
            if (instance.mAdapter is BaseNativeAdapter) {
                ad.setNativeAdapter(instance.mAdapter as BaseNativeAdapter)
            }
            instance.pendingAds.add(ad)
            list.add(ad)
        }
        instance.onInsLoadSuccess()
        if (instance.callback != null) {
            instance.callback!!.onNativeAdsLoaded(list, instance)
        }
    }

    private fun notifyShowSuccess(instance: NativeInstance) {
        instance.onInsShowSuccess(null)
        if (instance.callback != null) {
            instance.callback!!.onInstanceReady(instance)
        }
    }

    private fun notifyClick(instance: NativeInstance) {
        instance.onInsClick(null)
        if (instance.callback != null) {
            instance.callback!!.onClicked(instance)
        }
    }


    override fun onNativeAdShowSuccess() {
        HandlerUtil.runOnUiThread { notifyShowSuccess(this@NativeInstance) }
    }

    override fun onNativeAdShowFailed(error: AdapterError) {}

    override fun onNativeAdClick() {
        HandlerUtil.runOnUiThread { notifyClick(this@NativeInstance) }
    }

    override fun onNativeAdLoadSuccess(adInfo: AdInfo) {
        MLog.d(TAG, "NativeInstance onNativeAdLoadSuccess : $this")
        HandlerUtil.runOnUiThread { handleLoadSuccess(this@NativeInstance, adInfo) }
    }

    override fun onNativeAdsLoadSuccess(adInfoList: List<AdInfo>) {
        MLog.d(TAG, "NativeInstance onNativeAdsLoadSuccess : $this")
        HandlerUtil.runOnUiThread { handleLoadSuccessList(adInfoList, this@NativeInstance) }
    }

    /**
     * The error names the adapter class, or is empty when there is none, and reaches the listener
     * through the same error callback as a load failure.
     */
    override fun onLoadTimeout() {
        MLog.d(TAG, "NativeInstance onLoadTimeout : $this")
        val error = AdapterErrorBuilder.buildLoadCheckError(
            "Native", if (mAdapter == null) "" else mAdapter!!::class.java.simpleName, "Timeout"
        )
        val err = Error(245, error.toString(), -1)
        HandlerUtil.runOnUiThread { notifyLoadTimeout(this@NativeInstance, error, err) }
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun loadAd(activity: Activity, extras: Map<String, Any>, option: NativeAdOptions?) {
        if (mAdapter != null) {
            setMediationState(MediationState.LOAD_PENDING)
            MLog.d(TAG, "load NativeAd : $mediationId key : $key")
            // The timer and start time are set before the adapter is asked to load, so the timeout
            // and isLoadExpired both measure from here.
            startInsLoadTimer(this)
            val start = SystemClock.elapsedRealtime()
            setStart(start)
            setLoadStart(start)

            // Caller extras are converted with toString and merged over the adapter extras, so a
            // caller key replaces a config key of the same name; for example, 5 becomes "5".
            val customMap: MutableMap<String, String> =
                MediationConfigs.buildAdapterExtras(mPlacementId, this, null, option)
            val map: MutableMap<String, String> = LinkedHashMap()
            for ((key, value) in extras) {
                map[key] = value.toString()
            }
            customMap.putAll(map)
            mAdapter!!.loadNativeAd(activity, key, customMap, option, this)
            mLoadStart = getStart()
            CallbackManager.getInstance().addNativeAdCallback(mPlacementId, this)
        } else {
            // With no adapter, the failure goes through onNativeAdLoadFailed, so the listener
            // hears of it on the UI thread like any other load failure.
            this.mediationState = MediationState.INIT_FAILED
            val error = AdapterErrorBuilder.buildInitError(
                "Native", null, "adapter not found"
            )
            onNativeAdLoadFailed(error)
        }
    }

    /**
     * Marks the instance NOT_AVAILABLE and returns the last single-ad result, or null if none has
     * loaded.
     */
    fun takeNativeAd(): NativeAd? {
        setMediationState(MediationState.NOT_AVAILABLE)
        return nativeAd
    }

    override fun onNativeAdLoadFailed(error: AdapterError) {
        // The adapter error text is wrapped in an Error, logged, and delivered on the UI thread
        // after the instance records the failure.
        val err = Error(245, error.toString(), -1)
        MLog.e(TAG, "Native Ad Load Failed: $error")
        MLog.d(TAG, "NativeInstance onNativeAdLoadFailed : $this error : $err")

        HandlerUtil.runOnUiThread { notifyLoadFailed(this@NativeInstance, error, err) }
    }

}
