/*
 * Exercises PubSubTrackerHelper against the loopback Pub/Sub endpoint. The endpoint logs each
 * request as a record holding its event, attributes and HTTP status, plus a decrypted body for
 * encrypted events. Before each test, the tracker's static fields are reset by reflection. Each
 * test then reports through FirebaseReportHelper or PubSubTrackerHelper.report and polls the
 * records until the expected sends appear. The endpoint's control URL can revoke the current token
 * or shorten its lifetime, which lets the tests reach the refresh and 401 retry paths.
 */
package com.fenririx.play.firebase

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.http
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.helper.PrefHelper
import com.google.gson.JsonObject
import gamesdk.PackageAddedReceiver
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** Events go to the (loopback) Pub/Sub endpoint under the rules of PubSubTrackerHelper. */
@RunWith(RobolectricTestRunner::class)
class PubSubReportingTest {
    private val app = PortalTestSupport.start()

    /** The tracker keeps its state for the process; each test starts it afresh. */
    @Before
    fun resetTracker() {
        // These are private statics of the tracker, so they are reached by reflection and set with
        // a null receiver, which reflection accepts for static fields. Each name must match a
        // declared field, or getDeclaredField throws NoSuchFieldException.
        val trackerClass = PubSubTrackerHelper::class.java
        fun field(name: String) = trackerClass.getDeclaredField(name).apply { isAccessible = true }
        field("token").set(null, null)
        field("launchCount").set(null, null)
        field("failCount").setInt(null, 0)
        field("expiryTime").setLong(null, 0)
        (field("updating").get(null) as AtomicBoolean).set(false)
        (field("gcOpenSent").get(null) as AtomicBoolean).set(false)
        PubSubTrackerHelper.pendingEvents.clear()
        // the platform's "today" (DateUtils) follows Robolectric's clock: set it to the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // A cold-start timestamp two days old makes a cold_start event due in every test, unless
        // the test sets a newer one.
        PrefHelper.setColdStartTimestamp(System.currentTimeMillis() - 2 * DAY)
    }

    private val DAY = 24 * 60 * 60 * 1000L

    /**
     * Reads the endpoint's whole log on every call and keeps the records whose "event" matches.
     * Counts therefore include every attempt, failed ones too.
     */
    private fun records(event: String): List<JsonObject> =
        PortalTestSupport.pubsubRecords().getAsJsonArray("records").map { it.asJsonObject }
            .filter { it.get("event").asString == event }

    /**
     * Running total of tokens the endpoint has handed out, compared before and after to detect a
     * refresh.
     */
    private fun tokensIssued() = PortalTestSupport.pubsubRecords().get("tokensIssued").asInt

    /**
     * These two reports make the tracker fetch its first token. Waiting for the page view's record
     * means that fetch is complete before the test goes on.
     */
    private fun startTracking() {
        FirebaseReportHelper.report("gc_open_probe")
        PubSubTrackerHelper.report("imp_game_pageview", mapOf("tab" to "home"))
        waitFor("first token") { records("imp_game_pageview").isNotEmpty() }
    }

    @Test
    fun eventsWaitForTheTokenThenGoOutWithTheirAttributes() {
        // Both events are reported before any token exists, so they wait in pendingEvents. Only
        // click_game_page must reach the endpoint, and the queue must be empty afterwards.
        FirebaseReportHelper.reportWithParams("click_game_page", mapOf("game_id" to "g1", "tab" to "home"))
        FirebaseReportHelper.report("app_first_open")
        waitFor("queued then sent") { records("click_game_page").isNotEmpty() }
        val attributes = records("click_game_page")[0].getAsJsonObject("attributes")
        assertEquals("g1", attributes.get("game_id").asString)
        assertEquals("click_game_page", attributes.get("event_f").asString)
        assertEquals(app.packageName, attributes.get("pkg_1").asString)
        assertEquals("mi", attributes.get("channel").asString)
        assertTrue(attributes.get("lid").asString.startsWith("lid-"))
        assertEquals(200, records("click_game_page")[0].get("status").asInt)
        assertTrue(records("app_first_open").isEmpty())
        assertTrue(PubSubTrackerHelper.pendingEvents.isEmpty())
    }

    @Test
    fun gcOpenGoesOnceAndColdStartOnceADayEncrypted() {
        startTracking()
        waitFor("cold start") { records("cold_start").isNotEmpty() }
        val coldStart = records("cold_start")[0]
        // cold_start goes out with "rec" as event_f and no lid. Its real event name and gid are
        // seen only in the decrypted body.
        assertEquals("rec", coldStart.getAsJsonObject("attributes").get("event_f").asString)
        assertFalse(coldStart.getAsJsonObject("attributes").has("lid"))
        assertEquals("cold_start", coldStart.getAsJsonObject("decrypted").get("event").asString)
        assertTrue(coldStart.getAsJsonObject("decrypted").get("gid").asString.isNotEmpty())

        // Revoking the token forces game_center_show to wait for a new one. Even after that token
        // change, gc_open and cold_start must each have been sent only once.
        http("pubsub/control?revoke=1", "POST")
        PubSubTrackerHelper.report("game_center_show", emptyMap())
        waitFor("new token") { records("game_center_show").any { it.get("status").asInt == 200 } }
        PortalTestSupport.settle()
        assertEquals(1, records("gc_open").size)
        assertEquals(1, records("cold_start").size)

        // A fresh tracker with a cold-start timestamp of now: gc_open is sent a second time, but
        // cold_start, already recorded for today, is not.
        resetTracker()
        PrefHelper.setColdStartTimestamp(System.currentTimeMillis())
        startTracking()
        waitFor("gc_open again") { records("gc_open").size == 2 }
        assertEquals(1, records("cold_start").size)
    }

    @Test
    fun aTokenCloseToItsExpiryIsRefreshed() {
        // A 60,000 ms token lifetime is short enough that the tracker fetches a new token before
        // sending the next event.
        http("pubsub/control?ttl=60000", "POST")
        startTracking()
        val issued = tokensIssued()
        PubSubTrackerHelper.report("webview_load", mapOf("load_id" to "1"))
        waitFor("refreshed token") { tokensIssued() > issued }
        waitFor("event sent") { records("webview_load").any { it.get("status").asInt == 200 } }
    }

    @Test
    fun a401IsRetriedOnceWithANewToken() {
        startTracking()
        // After revocation, the first send of game_duration gets a 401. The tracker takes a new
        // token and retries once, so there are exactly two records, with statuses 401 then 200.
        http("pubsub/control?revoke=1", "POST")
        PubSubTrackerHelper.report("game_duration", mapOf("time" to "5"))
        waitFor("retried") { records("game_duration").size == 2 }
        PortalTestSupport.settle()
        assertEquals(listOf(401, 200), records("game_duration").map { it.get("status").asInt })
    }

    @Test
    fun aSentEventLeavesNoConnectionHeld() {
        startTracking()
        val client = PubSubTrackerHelper::class.java.getDeclaredField("httpClient")
            .apply { isAccessible = true }.get(null) as OkHttpClient
        // The pool has released everything when all its connections are idle, meaning no response
        // body from a send is still open.
        waitFor("connections released") { client.connectionPool.idleConnectionCount() == client.connectionPool.connectionCount() }
    }

    @Test
    fun anInstalledAppIsReportedUnlessItsPackageIsBlocked() {
        startTracking()
        // GamesSDK.init registers this receiver once per process, with the first test's application
        PackageAddedReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.blocked.puzzle")))
        // Of the two installs, only com.fun.puzzle must be reported; com.blocked.puzzle is
        // filtered out by its package name.
        PackageAddedReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fun.puzzle")))
        waitFor("rec page") { records("rec_page_new").isNotEmpty() }
        PortalTestSupport.settle()
        val reported = records("rec_page_new").map { it.getAsJsonObject("decrypted").get("pkg").asString }
        assertEquals(listOf("com.fun.puzzle"), reported)
    }
}
