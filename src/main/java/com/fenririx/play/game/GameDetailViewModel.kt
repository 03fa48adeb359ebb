/*
 * Serves a game page's web resources and tracks how its load is going. A request whose URL maps to
 * a CDN address is answered from a file in the local cache, or else fetched over OkHttp and
 * remembered. initGameConfig must run first. It loads the known cache entries on IO, posts
 * configReadyData, and builds the handler thread, progress task and HTTP client that the other
 * methods reach through nullable fields. onLoadStart starts a report that repeats every second;
 * onPageStart, onLoadFinished and onLoadError change its status. Newly fetched bodies are written
 * to disk when the load finishes.
 */
package com.fenririx.play.game

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.game.cdnCache.CdnAccData
import com.fenririx.play.game.cdnCache.CdnCacheTracker
import com.fenririx.play.helper.PrefHelper
import com.fenririx.play.home.GameItem
import com.fenririx.repository.Global
import com.fenririx.repository.loader.DataLoader
import com.fenririx.repository.retrofit.error.ResponseThrowable

import gamesdk.CdnCacheEntry
import gamesdk.ConfigurableLiveData
import gamesdk.FileHelper
import gamesdk.GameDetailLoader
import gamesdk.GameLog
import gamesdk.GameTracker
import gamesdk.MimeTypeHelper

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class GameDetailViewModel : ViewModel() {

    private val logTag: String = "CDN_ACC"

    /**
     * Each saved body becomes one file under the app's files directory, named by a random UUID
     * with its dashes removed.
     */
    private val cacheDir = Global.getContext().filesDir.toString() + "/data/cdn/"

    /**
     * Null until updateGameInfo supplies it; while null, shouldInterceptRequest hands every
     * request back to the WebView.
     */
    private var cdnData: CdnAccData? = null
    var gameId: String? = null
        private set
    private var source: String? = null

    private var webviewThread: HandlerThread? = null
    private var handler: Handler? = null
    private var progressTask: LoadProgressTask? = null

    /**
     * Set by onLoadStart and read both by the report task and by onLoadFinished to work out the
     * elapsed milliseconds.
     */
    private var loadStartTime: Long = 0
    private var loadThreshold: Long = 0
    /**
     * Milliseconds that must pass after the load starts before the finished state is published.
     */
    private var minLoadTime: Int = 0

    private var httpClient: OkHttpClient? = null
    /**
     * Entries whose bodies are already on disk; filled by initGameConfig and saveLocalCache, and
     * read by findCacheEntry under this list's lock.
     */
    private val cacheEntries = mutableListOf<CdnCacheEntry>()
    /**
     * Bodies fetched during this load that are not yet on disk; overLoadUri appends to it and
     * saveLocalCache drains it.
     */
    private val newEntries = mutableListOf<CdnCacheEntry>()

    /**
     * When false, each tick skips the analytics event but still runs the slow-load check and
     * reschedules.
     */
    private var shouldReport = true

    private val gameDetailLoader by lazy {
        GameDetailLoader()
    }

    private val tracker = GameTracker()

    val configReadyData = ConfigurableLiveData<Boolean>()

    val slowLoadData = ConfigurableLiveData<Boolean>()

    val gameItemData = ConfigurableLiveData<GameItem>()

    val loadStateData = ConfigurableLiveData<Int>()

    /**
     * Runs on the handler thread, one tick per run. It reposts itself 1 s later only while the
     * status is connect or onProgress, so a success or error status sends one last report and ends
     * the chain.
     */
    private inner class LoadProgressTask : Runnable {

        private var loadId: String = ""
        private var status: String = ""

        fun reset() {
            // A fresh id per load, so every tick of one load carries the same load_id.
            loadId = UUID.randomUUID().toString().replace("-", "")
            status = "connect"
        }

        fun setStatus(status: String) {
            this.status = status
        }

        override fun run() {
            val curTime = System.currentTimeMillis()
            val curCost = curTime - loadStartTime

            if (shouldReport) {
                val params = mutableMapOf<String, String>()
                params["load_id"] = loadId
                params["time"] = curCost.toString()
                params["game_id"] = gameId ?: ""
                params["statue"] = status
                params["source"] = source ?: ""
                FirebaseReportHelper.reportWithParams("webview_load", params)
            }
            // Flags a slow load once, only while the flag is still false and the threshold is at
            // least 3000. With threshold 5000, a tick at 5,100 ms elapsed posts true and a tick at
            // 4,900 ms does not.
            if (slowLoadData.value == false && 3000 <= loadThreshold && loadThreshold < curCost) {
                slowLoadData.postValue(true)
            }
            // Keep reporting every second while the page is still loading
            if (TextUtils.equals(status, "connect") || TextUtils.equals(status, "onProgress")) {
                handler?.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Adds a whole number from 3 to 4 and a float in [0, 1), formatted to one decimal place, e.g.
     * 3 + 0.42 gives "3.4". Any exception yields an empty string.
     */
    fun getRandomProgress(): String {
        return try {
            String.format(
                "%.1f",
                ((3 until 5).random(Random) + java.util.Random().nextFloat())
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A null return leaves the request to the WebView's own loading. This happens when there is no
     * URL, no CDN data, or no mapped CDN address.
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        val requestUri = request?.url ?: return null
        val cdn = cdnData ?: return null
        val cdnUri = cdn.mapUri(requestUri.toString()) ?: return null
        // Serve from the local cache when the cached file is still present
        findCacheEntry(cdnUri)?.let {
            val file = File(it.filePath)
            if (file.exists()) {
                GameLog.log(logTag, "getLocalCache targetUri = $cdnUri")
                return WebResourceResponse(
                    it.mimeType,
                    "utf-8", FileInputStream(file)
                )
            }
        }

        // Before initGameConfig there is no client, so uncached requests load normally.
        val client = httpClient ?: return null
        return overLoadUri(client, requestUri, cdnUri)
    }

    /**
     * Fetches cdnUri synchronously on the calling thread. The MIME type comes from the original
     * URL, and an unknown type returns null before any request is made. Only a 200 response with a
     * non-empty body is served; other codes, exceptions and empty bodies return null.
     */
    private fun overLoadUri(
        httpClient: OkHttpClient,
        currentUri: Uri,
        cdnUri: String
    ): WebResourceResponse? {
        val mimeType = MimeTypeHelper.getMimeType(currentUri.toString()) ?: return null
        val request = Request.Builder().url(cdnUri).get().build()
        var response: Response? = null
        var bodyBytes: ByteArray? = null
        try {
            response = httpClient.newCall(request).execute()
            if (response.code == 200) {
                val body = response.body
                bodyBytes = body?.bytes()
            }
        } catch (e: Exception) {
            // a failed request leaves the body empty
        } finally {
            // Closing in finally releases the connection whether bytes() succeeded or threw.
            response?.close()
        }
        if (bodyBytes == null || bodyBytes.isEmpty()) {
            return null
        }
        GameLog.log(logTag, "OkHttpClient overLoadUri, targetUri = $cdnUri")
        synchronized(newEntries) {
            // An empty file path marks the entry as held in memory; saveLocalCache fills in the
            // path later.
            newEntries.add(CdnCacheEntry(cdnUri, "", mimeType, bodyBytes))
        }
        return WebResourceResponse(
            mimeType,
            "utf-8", ByteArrayInputStream(bodyBytes)
        )
    }

    /**
     * Linear search for an exact URL match, under the same lock that saveLocalCache takes when
     * adding.
     */
    private fun findCacheEntry(uri: String): CdnCacheEntry? {
        synchronized(cacheEntries) {
            for (entry in cacheEntries) {
                if (TextUtils.equals(uri, entry.url)) {
                    return entry
                }
            }
        }
        return null
    }

    fun initGameConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            val results = CdnCacheTracker.queryCaches(Global.getContext())
            if (results != null) {
                cacheEntries.addAll(results)
            }
            // Posted true even when the query returns null, so the page is not held back by an
            // empty cache.
            configReadyData.postValue(true)
        }

        webviewThread = HandlerThread("webview_load")
        webviewThread!!.start()
        // The report task runs on this thread's looper, off the caller's thread.
        handler = Handler(webviewThread!!.looper)
        progressTask = LoadProgressTask()
        httpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        minLoadTime = 0
        // A load still running after 5 s offers the slow-load dialog.
        loadThreshold = 5000
    }

    /**
     * Cancels the pending tick and posts one immediate error tick, which ends the chain.
     */
    fun onLoadError() {
        GameLog.log(logTag, "onLoadError")
        progressTask?.let {
            handler?.removeCallbacks(it)

            it.setStatus("error")
            handler?.post(it)
        }
        loadStateData.value = -2
    }

    /**
     * Records the finish time, saves fetched bodies and sends the final success report. It then
     * sets the state to -2 at once, or, if fewer than minLoadTime ms have passed, waits out the
     * remainder. For example, with minLoadTime 2000 and cost 800, it posts after 1200 ms.
     */
    fun onLoadFinished() {
        GameLog.log(logTag, "onLoadFinished")

        PrefHelper.setGameLoadFinishedTime(System.currentTimeMillis())
        saveLocalCache()

        progressTask?.let {
            handler?.removeCallbacks(it)

            it.setStatus("success")
            handler?.post(it)
        }

        val finishTime = System.currentTimeMillis()
        val costTime = finishTime - loadStartTime
        if (minLoadTime > costTime) {
            viewModelScope.launch(Dispatchers.Default) {
                delay(minLoadTime - costTime)
                loadStateData.postValue(-2)
            }
        } else {
            loadStateData.value = -2
        }
    }

    fun onPageStart() {
        GameLog.log(logTag, "onPageStart")
        // onProgress keeps the one-second ticks going.
        progressTask?.setStatus("onProgress")
    }

    /**
     * -1 marks loading. The slow flag is reset before the first tick, which runs 1 s after the
     * start, so the check in run can fire again.
     */
    fun onLoadStart() {
        GameLog.log(logTag, "onLoadStart")
        loadStateData.value = -1
        loadStartTime = System.currentTimeMillis()
        slowLoadData.value = false
        progressTask?.let {
            it.reset()
            handler?.postDelayed(it, 1000)
        }
    }

    /**
     * A failure is ignored. On success, the first item's source replaces the source field used by
     * later reports, and the item is posted.
     */
    private fun loadGameItem(gameId: String?) {
        if (TextUtils.isEmpty(gameId)) {
            return
        }
        gameDetailLoader.loadGameDetail(gameId!!, object : DataLoader.Callback<GameItem> {
            override fun onFailure(throwable: ResponseThrowable?) {}

            override fun onSuccess(result: List<GameItem>?) {
                if (result.isNullOrEmpty()) {
                    return
                }
                source = result[0].source
                gameItemData.postValue(result[0])
            }
        })
    }

    fun setLoadState(state: Int) {
        loadStateData.value = state
    }

    /**
     * With update false, gameItemData is left as it was.
     */
    fun updateGameInfo(cdnData: CdnAccData?, gameId: String?, source: String?, update: Boolean) {
        this.cdnData = cdnData
        this.gameId = gameId
        this.source = source
        if (update) {
            loadGameItem(gameId)
        }
    }

    /**
     * On IO, writes each pending body to a new file. Entries whose write fails are dropped. Saved
     * entries get their path, have their content emptied to free memory, are recorded in the
     * tracker and are added to cacheEntries. newEntries is cleared afterwards, so failed writes
     * are not retried. The lock is held for every write, so overLoadUri's adds wait until it
     * finishes.
     */
    private fun saveLocalCache() {
        if (newEntries.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(newEntries) {
                val newCache = mutableListOf<CdnCacheEntry>()
                for (entry in newEntries) {
                    val body = entry.content ?: continue
                    val fileName = cacheDir + UUID.randomUUID().toString().replace("-", "")
                    if (FileHelper.writeToFile(fileName, body)) {
                        entry.filePath = fileName
                        entry.content = ByteArray(0)
                        newCache.add(entry)
                    }
                }
                if (newCache.isNotEmpty()) {
                    CdnCacheTracker.insertCaches(Global.getContext(), newCache)
                    synchronized(cacheEntries) {
                        cacheEntries.addAll(newCache)
                    }
                }
                newEntries.clear()
            }
        }
    }

    /** The page is gone: its load reports stop with the thread that sends them. */
    override fun onCleared() {
        // Removing callbacks drops pending ticks first; quitSafely then lets messages already due
        // finish before the looper stops.
        handler?.removeCallbacksAndMessages(null)
        webviewThread?.quitSafely()
    }

    companion object
}
