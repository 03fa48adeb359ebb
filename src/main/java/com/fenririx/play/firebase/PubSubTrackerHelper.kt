/*
 * Publishes allowed analytics events to a PubSub topic over HTTP, using a token from TokenProvider
 * for the bearer header, the topic and extra fields. start() schedules a timer that calls
 * refreshTokenIfNeeded every 30 minutes, and report calls it too, so updateToken runs whenever
 * expiry is under five minutes away; the updating flag lets only one request run at a time. Events
 * reported before any token exists are queued in pendingEvents unless quiet. The first successful
 * token load sends gc_open, the cold-start event and then the queue. A 401 response triggers a
 * token refresh and a resend.
 */
package com.fenririx.play.firebase

import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import android.webkit.WebSettings
import com.fenririx.play.helper.PrefHelper
import com.fenririx.repository.Global
import com.xiaomi.glgm.R
import gamesdk.AidHelper
import gamesdk.Codec
import gamesdk.DisplayUtils
import gamesdk.Encryptor
import gamesdk.GameLog
import gamesdk.GidHelper
import gamesdk.LocaleInfo
import gamesdk.NetworkUtils
import gamesdk.PendingEvent
import gamesdk.TokenProvider
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * PubSub 事件上报助手
 *
 * 负责：
 * - Token管理和自动刷新
 * - 构造 JSON 消息并发布到 PubSub
 * - 支持 Pending 事件机制（Token加载前暂存）
 */
abstract class PubSubTrackerHelper {

    /**
     * All state lives in this companion object, so every caller shares one token, client, queue
     * and set of counters.
     */
    companion object {

        // ----------------------- 基础配置 -----------------------
        /** PubSub API 基础 URL (setting mggc_pubsub_api_base) */
        private val PUBSUB_API_BASE by lazy {
            // Read from resources on first use, so the Global context must be ready before the
            // first publish.
            Global.getContext().getString(R.string.mggc_pubsub_api_base)
        }

        /** PubSub Project ID */
        private const val PUBSUB_PROJECT_ID = "PROJECT_ID"

        /** HTTP 请求超时时间（秒） */
        private const val REQUEST_TIMEOUT_SECONDS = 5L

        /** 401 Token 过期最大重试次数 */
        private const val MAX_TOKEN_RETRY_COUNT = 5

        // ----------------------- 事件 -----------------------
        // 允许上报的事件白名单
        private val allowedEvents = listOf(
            "imp_game_pageview",
            "game_center_show",
            "click_game_page",
            "webview_load",
            "game_duration",
            "gc_open",
            "rec_page_new",
            "cold_start",
            "sdk_icon_load",
            "sdk_icon_load_fail",
            "sdk_icon_load_success",
            "sdk_icon_show",
            "sdk_icon_click"
        )

        // 需要特殊处理的推荐事件（需要携带加密参数）
        private val recEvents = listOf("rec_page_new", "cold_start")

        // ----------------------- 状态 -----------------------
        /** 当前 Token 数据 */
        private var token: PubsubTokenData? = null

        /** HTTP 客户端 */
        private var httpClient: OkHttpClient? = null

        /** Token 更新中标志，防止并发请求 */
        private val updating = AtomicBoolean(false)

        /** gc_open 事件是否已上报（确保只发送一次） */
        private val gcOpenSent = AtomicBoolean(false)

        /** 401 鉴权失败计数 */
        private var failCount = 0

        /** Token 提供者 */
        private val tokenProvider = TokenProvider()

        /** 本地 ID */
        private var localId = ""

        /** Token 返回的 glu 值，为 1 时上报冷启动和推荐事件 */
        private var launchCount: Int? = null

        /** 服务器时间与本地时间的偏移量 */
        private var clockOffset = 0L

        /** Token 过期时间 */
        private var expiryTime = 0L

        /** Token 刷新定时器 */
        private var refreshTimer: Timer? = null

        /** 基础参数（懒加载） */
        private val basicParams by lazy {
            // Built once on first use and turned into a read-only copy with toMap, so later values
            // of these fields are not picked up.
            HashMap<String, String>().apply {
                put("man", Build.MANUFACTURER)
                put("model", Build.MODEL)
                put("api", Build.VERSION.SDK_INT.toString())
                put("vc", "10000501")
                put("version", "1.0.5")
                put("aid", AidHelper.INSTANCE.get())
                put("pkg_1", Global.getContext().packageName)
                put("vc_1", DisplayUtils.getAppVersionCode(Global.getContext()).toString())
                put("version_1", DisplayUtils.getAppVersionName(Global.getContext()))
                put("channel", "mi")
            }.toMap()
        }

        /** Token 刷新任务 */
        class RefreshTask : TimerTask() {
            /**
             * Runs on the Timer's own thread, not on a coroutine.
             */
            override fun run() {
                refreshTokenIfNeeded()
            }
        }

        /** 待发送事件队列（Token加载前暂存） */
        val pendingEvents = Collections.synchronizedList(mutableListOf<PendingEvent>())

        // ----------------------- 公共 API -----------------------

        /**
         * 上报带单个参数的事件
         *
         * @param event 事件名称
         * @param key 参数键
         * @param value 参数值
         * @param isQuiet 是否静默发送（quiet模式下不加入pending队列）
         */
        fun reportWithParam(
            event: String,
            key: String,
            value: String,
            isQuiet: Boolean
        ) {
            // Keeps the caller's isQuiet, unlike the non-quiet default of report.
            report(event, mutableMapOf<String, String>().apply { put(key, value) }, isQuiet)
        }

        /**
         * 上报事件
         *
         * @param event 事件名称
         * @param params 事件参数
         * @param isQuiet 是否静默发送（quiet模式下不加入pending队列）
         */
        fun report(event: String, params: Map<String, String>, isQuiet: Boolean = false) {
            // Events outside allowedEvents are dropped before any token or network work.
            if (event !in allowedEvents) return

            // 主动检查Token是否需要刷新
            refreshTokenIfNeeded()

            // With no token, the event either waits for the first successful updateToken to flush
            // it or is dropped when isQuiet is true, as it is for rec_page_new and cold_start.
            if (token == null) {
                if (!isQuiet) {
                    pendingEvents.add(PendingEvent(event, params))
                }
                return
            }

            // While offline, events are dropped, not queued.
            if (TextUtils.equals(
                    NetworkUtils.getNetworkType(Global.getContext()),
                    "none"
                )
            ) {
                GameLog.e("PubSubTrackerHelper", "interrupt_net")
                return
            }

            // Created on the first event that passes the token and network checks, then reused.
            if (httpClient == null) {
                httpClient = OkHttpClient.Builder()
                    .connectTimeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build()
            }
            GlobalScope.launch(Dispatchers.IO) {
                httpClient?.let {
                    runCatching {
                        // createBody returns null when a rec event lacks mid, mk or gid, and the
                        // launch then ends without sending.
                        val body = createBody(event, params) ?: return@launch
                        // The token is read again at send time, so a token replaced after the null
                        // check supplies both the value and the topic.
                        val authHeader = "Bearer ${token?.tokenValue.orEmpty()}"
                        val topic = token?.topic.orEmpty()
                        val url = "$PUBSUB_API_BASE/projects/$PUBSUB_PROJECT_ID/topics/$topic:publish"

                        val request = Request.Builder()
                            .url(url)
                            .header("Authorization", authHeader)
                            .post(body)
                            .build()

                        val response = it.newCall(request).execute()
                        // Only the status is read, so the response is closed at once.
                        response.close()
                        // Each 401 raises failCount. The first five consecutive 401s each trigger
                        // a refresh, and the sixth and later do not. Any other status code resets
                        // the count to 0.
                        if (response.code == 401) {
                            failCount++
                            if (failCount <= MAX_TOKEN_RETRY_COUNT) {
                                updateToken { success ->
                                    if (success) {
                                        // The resend uses the default isQuiet false.
                                        report(event, params)
                                    }
                                }
                            }
                        } else {
                            failCount = 0
                        }
                    }.onFailure {
                        // Timeouts, I/O errors and JSON errors end here, and the event is not
                        // retried.
                        GameLog.e("PubSubTrackerHelper", "pubsub error: $it")
                    }
                }
            }
        }

        /**
         * 上报无参数事件
         *
         * @param event 事件名称
         * @param isQuiet 是否静默发送
         */
        fun reportEvent(event: String, isQuiet: Boolean = false) {
            report(event, mutableMapOf(), isQuiet)
        }

        /**
         * 检查包名是否允许上报（推荐事件过滤）
         *
         * @param pkg 包名
         * @return true: 允许上报, false: 不允许
         */
        fun isPackageAllowed(pkg: String?): Boolean {
            if (TextUtils.isEmpty(pkg)) {
                FirebaseReportHelper.report("interrupt_p_null")
                return false
            }

            // Rejects pkg when it contains any bpkgs entry, ignoring case. With no token or no
            // bpkgs, the safe call yields null, which counts as allowed. Example: com.x.game with
            // bpkgs [GAME] is rejected.
            return token?.bpkgs?.any { bpkg ->
                val pkgLower = pkg!!.lowercase(Locale.ROOT)
                val bpkgLower = bpkg.lowercase(Locale.ROOT)

                pkgLower.contains(bpkgLower)
            } != true
        }

        /**
         * 上报推荐页事件
         *
         * @param pkg 包名
         */
        fun reportRecPage(pkg: String?) {
            // Runs only when launchCount is exactly 1, so a null value before the first token also
            // blocks it. The event is sent quietly, so without a token it is dropped.
            if (launchCount != 1 || TextUtils.isEmpty(pkg) || !isPackageAllowed(pkg)) {
                return
            }
            reportWithParam("rec_page_new", "pkg", pkg!!, true)
        }

        /**
         * Each call creates a new Timer and overwrites refreshTimer.
         */
        fun start() {
            startRefreshTimer()
        }

        // ----------------------- 私有方法 -----------------------

        /**
         * 更新 Token
         *
         * @param onFinish 更新完成回调，参数表示是否成功
         */
        private fun updateToken(onFinish: ((Boolean) -> Unit)? = null) {
            // Overlapping callers return at once, and their onFinish is never invoked.
            if (!updating.compareAndSet(false, true)) return
            tokenProvider.requestToken { data ->
                if (data != null) {
                    token = data
                    // The offset is server time minus local time, and expiryTime moves the server
                    // expiration onto the local clock. Example: server 1000 and local 900 give
                    // offset 100, so expiration 5000 becomes 4900.
                    clockOffset = data.systemTimeMillis - System.currentTimeMillis()
                    expiryTime = data.expirationTimeMillis - clockOffset
                    if (!TextUtils.isEmpty(data.lid)) {
                        localId = data.lid.orEmpty()
                    } else {
                        FirebaseReportHelper.reportWithParam("lid_empty", "from", "main")
                    }
                    launchCount = data.glu
                    // onFinish runs before the first-load flush, so a 401 resend goes out ahead of
                    // gc_open and the queued events.
                    onFinish?.invoke(true)

                    // Runs only after the first successful token load in the process. The token is
                    // already set here, so these reports are sent rather than queued.
                    if (gcOpenSent.compareAndSet(false, true)) {
                        reportEvent("gc_open")
                        reportColdStart()
                        // Holding the list's lock stops other threads from adding while it is
                        // iterated and cleared. Flushed events are sent with isQuiet false.
                        synchronized(pendingEvents) {
                            pendingEvents.forEach { report(it.event, it.params) }
                            pendingEvents.clear()
                        }
                    }
                } else {
                    onFinish?.invoke(false)
                }
                // Cleared only after the flush, so refresh attempts made by those reports return
                // early.
                updating.set(false)
            }
        }

        /**
         * 构造请求体
         *
         * @param event 事件名称
         * @param params 事件参数
         * @return RequestBody，如果构造失败返回 null
         */
        private fun createBody(event: String, params: Map<String, String>): RequestBody? {
            val innerJson = JSONObject()

            val attrJson = JSONObject().apply {
                // Stays empty until a token arrives with a non-empty lid.
                put("lid", localId)
                put("ts", System.currentTimeMillis().toString())
                put("lan", LocaleInfo.language)
                put("region", LocaleInfo.region)
                put("ua", WebSettings.getDefaultUserAgent(Global.getContext()))
            }

            // Basic params go in first, then event params, so an event key overwrites a basic or
            // attribute key of the same name.
            attrJson.putParams(getBasicParamsMap())
            attrJson.putParams(params)

            // For rec events, the readable attributes are replaced by an encrypted copy plus mid,
            // ts and event_f "rec". Other events send the attributes as they are, with event_f set
            // to the event name.
            if (recEvents.contains(event)) {
                val mid = token?.mid
                val mk = token?.mk
                if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(mk)) {
                    FirebaseReportHelper.report("interrupt_glu_mid")
                    GameLog.e("PubSubTrackerHelper", "interrupt_glu_mid")
                    return null
                }
                val gid = GidHelper.INSTANCE.get()
                // An empty gid drops the event without any log or report.
                if (TextUtils.isEmpty(gid)) {
                    return null
                }
                attrJson.put("gid", gid)
                attrJson.put("event", event)

                val attrStr = attrJson.toString()
                // This ts is given to Encryptor and sent beside the encrypted text, separate from
                // the ts inside attrJson.
                val ts = System.currentTimeMillis().toString()

                val encryptedStr = Encryptor.encrypt(attrStr, mk, ts)

                val commonAttr = JSONObject().apply {
                    put("attr", encryptedStr)
                    put("mid", mid)
                    put("ts", ts)
                    put("event_f", "rec")
                }

                innerJson.put("attributes", commonAttr)
            } else {
                attrJson.put("event_f", event)
                innerJson.put("attributes", attrJson)
            }

            // The data field carries only the event name passed through Codec, while the
            // parameters travel in attributes.
            val data = Codec.get().encode(event.toByteArray(StandardCharsets.UTF_8))
            innerJson.put("data", data)

            val msgArray = JSONArray().apply {
                put(innerJson)
            }

            // The final body is {"messages":[{"attributes":…,"data":…}]}, holding a single
            // message.
            val finalJson = JSONObject().put(
                "messages",
                msgArray
            )

            val mediaType = "application/json;charset=utf-8".toMediaType()
            return finalJson.toString().toRequestBody(mediaType)
        }

        /**
         * 将 Map 参数添加到 JSONObject
         */
        private fun JSONObject.putParams(params: Map<String, String>): JSONObject {
            return apply {
                params.keys.forEach { key ->
                    if (!TextUtils.isEmpty(key) && !params[key].isNullOrEmpty()) {
                        put(key, params[key])
                    }
                }
            }
        }

        /**
         * 上报冷启动事件
         */
        private fun reportColdStart() {
            // Sent only when launchCount is 1, and at most once per calendar day, judged by the
            // stored timestamp.
            if (launchCount == 1) {
                if (DateUtils.isToday(PrefHelper.getColdStartTimestamp())) {
                    GameLog.i("PubSubTrackerHelper", "coldStart today return")
                    return
                }
                // The timestamp is saved before sending, so a send that fails still counts for the
                // day.
                PrefHelper.setColdStartTimestamp(System.currentTimeMillis())
                reportEvent("cold_start", true)
            }
        }

        /**
         * 获取基础参数 Map
         */
        private fun getBasicParamsMap(): Map<String, String> {
            return basicParams
        }

        /**
         * 检查并刷新即将过期的 Token
         *
         * 如果 Token 在5分钟内即将过期，则提前刷新
         */
        private fun refreshTokenIfNeeded() {
            // Before any token, expiryTime is 0, so the difference is negative and every call
            // requests a token. The margin is 300000 ms, which is five minutes.
            if (expiryTime - System.currentTimeMillis() < 5 * 60 * 1000) {
                updateToken() // 即将过期，刷新
            }
        }

        /**
         * 启动 Token 刷新定时器
         *
         * 每30分钟检查一次，主动刷新即将过期的 Token
         * 第一次延迟0分钟（立即执行），之后每30分钟执行一次
         */
        private fun startRefreshTimer() {
            refreshTimer = Timer().apply {
                // Delay 0 makes start() trigger the first token request at once through
                // refreshTokenIfNeeded.
                scheduleAtFixedRate(
                    RefreshTask(),
                    0L, // 立即执行
                    30 * 60 * 1000L // 每30分钟执行一次
                )
            }
        }
    }
}
