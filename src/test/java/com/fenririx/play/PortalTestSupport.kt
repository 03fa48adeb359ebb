package com.fenririx.play

import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Looper
import com.fenririx.play.helper.PrefHelper
import com.fenririx.play.sdk.GamesSDK
import com.fenririx.play.sdk.SdkOptions
import com.fenririx.repository.Global
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xiaomi.glgm.R
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Starts the games centre the way the host app does, against the loopback games server. */
object PortalTestSupport {

    fun start(): Application {
        LocalServer.start()
        http("pubsub/control?reset=1", "POST")
        val app = RuntimeEnvironment.getApplication()
        GamesSDK.config(app, SdkOptions(true, "test"))
        // config runs once per process; later tests hand the SDK their own application
        Global.init(app)
        GamesSDK.init(null)
        PrefHelper.setDataRefreshedTime(0)
        PrefHelper.setLocaleChanged(false)
        PrefHelper.setShowOnBoardingLayout(false)
        return app
    }

    /** Opens the portal (portrait, as its manifest entry asks) and selects that bottom tab. */
    fun openTab(tabId: Int, controller: ActivityController<GameSdkActivity> =
        Robolectric.buildActivity(GameSdkActivity::class.java)): GameSdkActivity {
        val activity = controller.setup().get()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        settle(100)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tabId
        return activity
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Lets queued work run for a while (real and looper time). */
    fun settle(millis: Long = 300) {
        val end = System.nanoTime() + millis * 1_000_000
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    fun http(path: String, method: String = "GET"): String {
        val connection = URL("http://127.0.0.1:${LocalServer.PORT}/games/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        return connection.inputStream.use { String(it.readBytes()) }
    }

    fun pubsubRecords(): JsonObject = JsonParser.parseString(http("pubsub/records")).asJsonObject
}
