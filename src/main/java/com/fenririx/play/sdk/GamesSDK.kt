/*
 * Process-wide entry point for the SDK. config must run first: it sets up Global, logging, RxJava,
 * hooks and ConfigLoader, then flags isConfigInit. init flushes TaskQueue, starts
 * PubSubTrackerHelper and registers a package-install receiver. openGame opens a game and reports
 * the click, but only once config has finished. config and init each do their work once, each
 * guarded by its own AtomicBoolean.
 */
package com.fenririx.play.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.firebase.PubSubTrackerHelper
import com.fenririx.play.home.GameItem
import com.fenririx.repository.Global
import gamesdk.AsyncUtils
import gamesdk.ConfigLoader
import gamesdk.DefaultSdkHook
import gamesdk.DisplayUtils
import gamesdk.GameLog
import gamesdk.GameNavigator
import gamesdk.PackageAddedReceiver
import gamesdk.SdkConfig
import gamesdk.SdkHooks
import gamesdk.SdkSettings
import gamesdk.SdkStoreOwner
import gamesdk.ShareViewModel
import gamesdk.TaskQueue
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicBoolean

object GamesSDK : LifecycleObserver {

    private val isInitSdk = AtomicBoolean(false)
    private val isInitConfig = AtomicBoolean(false)
    private var sDebug: Boolean = false

    /**
     * Lazy, so the first openGame does the ViewModelProvider lookup and later calls reuse the
     * result.
     */
    private val shareViewModel by lazy {
        ViewModelProvider(
            SdkStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(Global.getContext())
        )[ShareViewModel::class.java]
    }

    private var deniedUploadDeviceInfo: List<String> = emptyList()

    private fun deniedUploadDeviceInfo(vararg params: String) {
        deniedUploadDeviceInfo = params.toList()
    }

    /**
     * init config
     * invoked before method init
     */
    fun config(application: Application, options: SdkOptions) {
        // Only the first call proceeds; later ones return at once, even with different options.
        if (!isInitConfig.compareAndSet(false, true)) {
            return
        }
        sDebug = options.debug
        Global.init(application)
        SdkConfig.setChannel(options.channel)
        Global.setAppId(10000501)
        Global.setVersionName("1.0.5")
        Global.setChannel("mi")
        GameLog.setEnabled(options.debug)
        SdkSettings.setChannel("")
        DisplayUtils.init(Global.getContext())
        setRxJavaPurgePeriod()
        setRxJavaErrorHandler()
        SdkHooks.setHook(DefaultSdkHook())
        ConfigLoader.getInstance().load()
        // Set last, so isConfigInit stays false while config is still running.
        isInitComplete = true
    }

    private var isInitComplete = false

    fun init(listener: InitListener? = null) {
        // A repeated call skips the setup but still reports success.
        if (!isInitSdk.compareAndSet(false, true)) {
            listener?.onSuccess()
            return
        }
        // With the default empty list, the queued tasks are flushed on a background thread.
        if (!deniedUploadDeviceInfo.contains("GAID")) {
            AsyncUtils.runInBackground {
                TaskQueue.getInstance().flush()
            }
        }
        PubSubTrackerHelper.start()
        // Registered on the application context; package broadcasts carry a package: URI, so the
        // filter needs that data scheme to match.
        Global.getContext().registerReceiver(PackageAddedReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addDataScheme("package")
        })
        // Called right away, while the background flush may still be running.
        listener?.onSuccess()
    }

    val isConfigInit: Boolean
        get() = isInitComplete

    val isDebug: Boolean
        get() = sDebug

    private fun setRxJavaPurgePeriod() {
        // RxJava 2 reads this property to set how often its scheduler pools purge cancelled tasks,
        // here every 60 seconds.
        System.setProperty("rx2.purge-period-seconds", "60")
    }

    /**
     * Logs every RxJava error; an [UndeliverableException] is swallowed,
     * any other error is passed to the current thread's uncaught exception handler
     */
    private fun setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
            val isUndeliverable = throwable is UndeliverableException
            GameLog.logError(throwable)
            if (isUndeliverable) {
                return@setErrorHandler
            }
            throwable?.let { ex ->
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(), ex
                )
            }
        }
    }

    fun openGame(context: Context,gameItem: GameItem) {
        // Before config finishes, the call is ignored: nothing opens and nothing is reported.
        if (!isConfigInit) return
        GameNavigator.openGame(context, gameItem, shareViewModel)
        reportClickGame(gameItem)
    }

    private fun reportClickGame(gameItem: GameItem) {
        // Null fields are sent as empty strings; the linked map keeps the parameter order.
        val dataWrapper = linkedMapOf<String, String>().also { m ->
            m["game_id"] = gameItem.docid ?: ""
            m["game_name"] = gameItem.title
            m["source"] = gameItem.source ?: ""
            m["card"] = gameItem.itemCard ?: ""
            m["type"] = gameItem.gameType ?: ""
            m["tab"] = "sdk_rank"
        }
        FirebaseReportHelper.reportWithParams(
            "click_game_page",
            dataWrapper
        )
    }

}
