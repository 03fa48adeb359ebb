/*
 * Runs the SDK's one-time start-up and its config-driven initialization as a process-wide
 * singleton. initFromActivity starts the SDK once, with setup on the Init executor, and then calls
 * initWithOptions on the UI thread. initWithOptions records the options and callback and hands
 * doInit to the Init executor. doInit requests the remote config with a ConfigRequestCallback,
 * which either applies the config and posts success or goes to handleInitFailure.
 * handleInitFailure retries request failures on a growing timer and on network-restored events,
 * and otherwise reports a combined error. Atomic flags track the running, initialized,
 * config-received and callback-sent states, so an error is dropped once success has been delivered
 * and duplicate init calls are ignored.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.init

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.zeus.gmc.sdk.mobileads.mintmediation.InitCallback
import com.zeus.gmc.sdk.mobileads.mintmediation.InitOptions
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintAuctionManager
import com.zeus.gmc.sdk.mobileads.mintmediation.core.NetworkMonitor
import com.zeus.gmc.sdk.mobileads.mintmediation.core.NetworkMonitorFactory
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.AdSwitchUtils
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.AdapterUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ExecutorType
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.IOUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SdkUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ThreadHelper
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.CacheManager
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.SharedPreferencesUtils
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash.CrashReporter
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.debug.DebugController
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.device.AdvertisingIdClient
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.device.AdvertisingIdUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.device.DeviceUtil
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.event.EventManager
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.event.EventReporter
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.getTag
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper.ConfigHelper
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdConfig
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network.Request
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network.Response
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

internal object MintInitManager : NetworkMonitor.Listener {

    private val TAG = MintInitManager::class.java.simpleName

    /**
     * Set on the first startSdk call, before its background setup runs, so later calls don't queue
     * that setup again.
     */
    @Volatile
    private var sdkStarted = false

    /**
     * Progress marker readable from outside. It becomes 3 when initWithOptions accepts a call, 4
     * on request failure, 5 on a non-200 response, 6 on an exception or unparsable config, 8 when
     * the ad switch blocks init, and 7 on success.
     */
    var initStage = 1
        private set

    private var initStartTime by Delegates.notNull<Long>()
    private lateinit var mInitOptions: InitOptions
    private lateinit var mCallback: InitCallback
    /**
     * Collects every failure across attempts and is never cleared here, so the final error 131
     * carries the text of all of them.
     */
    private val errorList = ArrayList<Error>()

    /**
     * Counts scheduled retries. Only initWithCallback with resetRetry resets it, and it is sent
     * with each init-result and retry event.
     */
    @Volatile
    private var retryCount = 0

    @Volatile
    private var retryDelaySeconds = 1

    /**
     * Retry flag of the most recent failure; onNetworkChanged retries only while it is true.
     */
    @Volatile
    private var retryOnFailure = false

    /**
     * Set only by markInitialized and never reset here, so once it is true, every later init call
     * returns early.
     */
    private val initializedFlag by lazy { AtomicBoolean(false) }
    private val configReceivedFlag by lazy { AtomicBoolean(false) }

    val isInitialized: Boolean
        get() = initializedFlag.get()
    val isConfigReceived: Boolean
        get() = configReceivedFlag.get()

    /**
     * True from an accepted initWithOptions call until success is delivered or reportInitError
     * runs.
     */
    private val initRunningFlag by lazy { AtomicBoolean(false) }
    private val callbackSentFlag by lazy { AtomicBoolean(false) }

    val isInitRunning: Boolean
        get() = initRunningFlag.get()

    /**
     * True while a config request started by doInit is in flight. Both ConfigRequestCallback
     * methods clear it, and doInit won't start another request meanwhile.
     */
    @Volatile
    private var initRequested = false

    /**
     * Init
     */
    fun initFromActivity(activity: Activity?, options: InitOptions, callback: InitCallback) {
        // If the SDK hasn't started yet, init waits until startSdk's background setup finishes and
        // then runs on the UI thread. Without an application context, the call is dropped
        // silently.
        if (!sdkStarted) {
            val appContext = ContextProvider.getApplication() ?: return
            startSdk(activity ?: appContext) {
                HandlerUtil.runOnUiThread {
                    initWithOptions(options, callback)
                }
            }
            return
        }

        initWithOptions(options, callback)
    }

    /**
     * Start SDK
     */
    fun startSdk(context: Context, onDone: (() -> Unit)?) {
        if (sdkStarted) {
            onDone?.invoke()
            return
        }
        sdkStarted = true

        DeviceUtil.initSessionTime()
        ContextProvider.registerAppCallback(context)

        // onDone runs at the end of this block on the Init executor, not on the caller's thread.
        ThreadHelper.execute(ExecutorType.Init) {
            DebugController.register(context)
            CrashReporter.getInstance().init()
            SharedPreferencesUtils.getInstance()
            CacheManager.getInstance().init(context)
            EventManager.getInstance().init(context)
            AdSwitchUtils.queryIsAdSwitchOFF(context)
            onDone?.invoke()
        }
    }

    private fun initWithOptions(options: InitOptions, callback: InitCallback) {
        val context = ContextProvider.getApplication()
        // Auto-init mode being off only produces a log line; initialization goes on regardless.
        if (context != null && !SdkUtil.isAutoInitMode(context)) {
            MLog.d(TAG, "automatic sdk initialization is disabled")
        }
        // A call made after success or during an active run is ignored, along with its options and
        // callback.
        if (initializedFlag.get()) {
            return
        }
        if (initRunningFlag.get()) {
            return
        }
        initStage = 3
        initRunningFlag.set(true)
        mInitOptions = options
        mCallback = callback
        initStartTime = SystemClock.elapsedRealtime()
        clearEventLog()
        // The monitor is set up here so that handleInitFailure can later register this object as a
        // network listener.
        NetworkMonitorFactory.getInstance().init(ContextProvider.getApplication())
        ThreadHelper.execute(ExecutorType.Init) {
            doInit()
        }
    }

    /**
     * Restarts init with a new callback and reuses the options from an earlier initWithOptions
     * call. doInit reads mInitOptions, so that call must come first or the lateinit access throws.
     * This method doesn't set initRunningFlag.
     */
    fun initWithCallback(callback: InitCallback, resetRetry: Boolean) {
        if (initRunningFlag.get()) {
            return
        }
        if (resetRetry) {
            resetRetryState()
        }
        mCallback = callback
        initStartTime = SystemClock.elapsedRealtime()
        clearEventLog()
        ThreadHelper.execute(ExecutorType.Init) {
            doInit()
        }
    }

    private fun retryInit() {
        //retry when init failed
        if (!configReceivedFlag.get()) {
            val appKey = mInitOptions.appKey
            if (!TextUtils.isEmpty(appKey)) {
                reportRetryCount()
                ConfigHelper.requestConfig(appKey, ConfigRequestCallback(appKey))
            }
        }
    }

    private class ConfigRequestCallback(private val appKey: String) : Request.OnRequestCallback {
        override fun onRequestSuccess(resp: Response?) {
            // Cleared first, so doInit can start a new request whichever branch follows.
            initRequested = false
            // type records where the config came from: 0 for a fresh response, 1 for
            // getMemoryConfig, 2 for getLastConfig. handleConfig passes it on.
            var type = 1
            try {
                // A null response falls back to cached config only when canUseCachedConfig allows
                // it, trying the memory copy first.
                if (resp == null) {
                    if (ConfigHelper.canUseCachedConfig()) {
                        var configData = ConfigHelper.getMemoryConfig()
                        if (TextUtils.isEmpty(configData)) {
                            configData = ConfigHelper.getLastConfig()
                            type = 2
                        }
                        MLog.d(getTag(), "use $type config: $configData")
                        handleConfig(configData, type)
                    }
                    return
                }
                if (resp.getCode() == 200) {
                    // Set before parsing, so from here on pending retryInit calls skip their
                    // request.
                    configReceivedFlag.set(true)
                    val rawBody = ConfigHelper.checkResponse(resp)
                    val resString = String(rawBody, Charset.forName("UTF-8"))
                    ConfigHelper.saveConfig(resString)

                    MLog.d(getTag(), "init response = $resString")
                    handleConfig(resString, 0)
                } else {
                    initStage = 5
                    val error = ErrorBuilder.build(135)
                    MLog.e(getTag(), "Mint init request config response code not 200 : ${resp.getCode()}")
                    handleInitFailure(error, false)
                }
            } catch (ex: Exception) {
                // Any exception thrown while handling the response, parsing included, fails init
                // without retry.
                initStage = 6
                CrashReporter.getInstance().report(ex)
                val error = ErrorBuilder.build(138)
                MLog.e(getTag(), ", request config exception:$ex")
                handleInitFailure(error, false)
            } finally {
                // Runs on every path, including the early return for a null response.
                IOUtil.closeQuietly(resp)
            }

        }

        private fun handleConfig(configData: String?, type: Int) {
            // An empty config fails init without retry.
            if (TextUtils.isEmpty(configData)) {
                val error = ErrorBuilder.build(136)
                MLog.e(getTag(), ", Mint init response data is null: $configData")
                handleInitFailure(error, false)
                return
            }
            val adConfig = ConfigHelper.parseConfig(configData)
            if (adConfig != null) {
                MLog.d(getTag(), "Mint init request config success")
                val adSwitch = adConfig.getAdSwitch()
                // Init is refused only when the config sets adSwitch to 1 and the switch queried
                // in startSdk reads off.
                if (adSwitch == 1 && AdSwitchUtils.getIsAdSwitchOff()) {
                    initStage = 8
                    val error = ErrorBuilder.build(139)
                    MLog.e(getTag(), "$error, Mint init failed by ad switch off")
                    handleInitFailure(error, false)
                    return
                }
                CacheManager.getInstance().put("Config", adConfig)
                // A failure while setting up bidding is reported but doesn't fail init.
                try {
                    MintAuctionManager.getInstance().initBid(ContextProvider.getContext(), adConfig)
                } catch (e: Exception) {
                    MLog.d(getTag(), "initBid  exception : ", e)
                    CrashReporter.getInstance().report(e)
                }

                initStage = 7
                // After success, no network-triggered retry is needed any more.
                NetworkMonitorFactory.getInstance().removeListener(MintInitManager)

                markInitialized(type)
                SharedPreferencesUtils.getInstance().putInt("InitType", adConfig.getInitType())
                handleConfigLoaded(appKey, adConfig, type)
            } else {
                initStage = 6
                val error = ErrorBuilder.build(137)
                MLog.e(getTag(), "$error, Mint init format config is null")
                handleInitFailure(error, false)
            }
        }

        /**
         * This is the only failure path that asks handleInitFailure to retry.
         */
        override fun onRequestFailed(error: Error) {
            initRequested = false
            initStage = 4
            MLog.d(getTag(), "request config failed, error: " + error.getErrorMessage())
            handleInitFailure(error, true)
        }
    }

    private fun markInitialized(type: Int) {
        // Set at once, so isInitialized and doInit's guard see success before the callback posted
        // to the UI thread runs.
        initializedFlag.set(true)
        if (!callbackSentFlag.get()) {
            HandlerUtil.runOnUiThread {
                notifyInitSuccess()
            }
        }
    }

    private fun notifyInitSuccess() {
        MLog.d(TAG, "Mint init Success ")
        // Set before the callback runs, so a later reportInitError drops its error.
        callbackSentFlag.set(true)
        initRunningFlag.set(false)
        mCallback.onSuccess()
        reportInitResult(true, null)
    }

    private fun reportInitError(error: Error) {
        // Clears the running flag even when the error is dropped, so initWithCallback can run
        // again.
        initRunningFlag.set(false)
        if (callbackSentFlag.get()) {
            MLog.d(TAG, "has success callback, ignore error callback. $error")
            return
        }
        MLog.e(TAG, "Init Failed: $error")
        HandlerUtil.runOnUiThread {
            notifyInitErrorCallback(error)
        }
    }

    private fun notifyInitErrorCallback(error: Error) {
        mCallback.onError(error)
    }

    private fun reportInitResult(success: Boolean, error: Error?) {
        EventReporter.getInstance().reportInitResult(success, retryCount, error)
    }

    private fun handleConfigLoaded(appKey: String?, adConfig: AdConfig, type: Int) {
        EventManager.getInstance().setConfig(adConfig)
        // The adapter and SDK version check runs only for a freshly fetched config, type 0.
        if (type == 0) {
            AdapterUtil.startCheckAdapterAndSDKVersion(ContextProvider.getContext())
        }
    }

    private fun doInit() {
        // Stops a run after success and stops overlap with a request still in flight, such as a
        // network-triggered retry that arrives while the timer's request is pending.
        if (initializedFlag.get() || initRequested) {
            return
        }
        val context = ContextProvider.getContext()
        val banError = SdkUtil.banRun(context, mInitOptions.appKey)
        // A non-null ban error fails init at once, with no retry.
        if (banError != null) {
            handleInitFailure(banError, false)
            return
        }
        initRequested = true
        CacheManager.getInstance().setDeviceInfo(DeviceUtil.preFetchDeviceInfo(context))
        CacheManager.getInstance().put("AppKey", mInitOptions.appKey)
        val appChannel = mInitOptions.channel
        if (!TextUtils.isEmpty(appChannel)) {
            CacheManager.getInstance().put("AppChannel", appChannel)
        }

        //尝试提前获取一下GaId
        if (AdvertisingIdUtil.getGaid() == null) {
            // The GAID lookup runs only when none is cached yet; its callback stores the result
            // under AdvertisingId.
            AdvertisingIdClient.getGaid(context) { gaid: String? -> saveAdvertisingId(gaid) }
        }

        val appKey = mInitOptions.appKey
        ConfigHelper.requestConfig(appKey, ConfigRequestCallback(appKey))
    }

    private fun saveAdvertisingId(value: String?) {
        SharedPreferencesUtils.getInstance().put("AdvertisingId", value)
    }

    private fun handleInitFailure(error: Error, retry: Boolean) {
        // Saved so onNetworkChanged knows whether this failure can still be retried.
        retryOnFailure = retry
        errorList.add(error)
        // Every failure, retried or not, emits an init-result event with the current retryCount.
        reportInitResult(false, error)
        if (!retry) {
            //没有重试了，就报告失败
            MLog.d(TAG, "Mint init Failed ")
            reportInitError(ErrorBuilder.build(131, errorList.toString()))
        } else {
            // The retry delay stays at 1 second while retryCount is 0 to 3, then doubles before
            // each later retry: 2, 4, 8 and so on up to 128 seconds at retryCount 10. After 11
            // scheduled retries no further retry is scheduled and init fails with error 131.
            if (retryCount > 10) {
                MLog.d(TAG, "retry over limit, return.")
                reportInitError(ErrorBuilder.build(131, errorList.toString()))
                return
            }
            if (retryCount > 3) {
                retryDelaySeconds *= 2
            }

            retryCount++
            NetworkMonitorFactory.getInstance().addListener(this@MintInitManager)

            ThreadHelper.schedule({
                // The timer and a network event may both trigger a request. retryInit skips its
                // own once a 200 response has set configReceivedFlag.
                retryInit()
            }, retryDelaySeconds.toLong(), TimeUnit.SECONDS)
        }
    }

    private fun reportRetryCount() {
        EventReporter.getInstance().reportRetry(retryCount)
    }

    private fun clearEventLog() {
        EventReporter.getInstance().clear()
    }

    private fun resetRetryState() {
        retryCount = 0
        retryDelaySeconds = 1
    }

    private fun retryInitOnNetwork() {
        doInit()
    }

    override fun onNetworkChanged(networkActive: Boolean) {
        // All four must hold: the network is up, init hasn't succeeded, the last failure was
        // retryable, and a run is still active. A final failure stops these retries because
        // reportInitError clears the running flag.
        if (networkActive && !initializedFlag.get() && retryOnFailure && initRunningFlag.get()) {
            ThreadHelper.execute(ExecutorType.Init) {
                retryInitOnNetwork()
            }
        }
    }

}
