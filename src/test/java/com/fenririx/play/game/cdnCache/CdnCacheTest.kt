/*
 * Checks the game page's CDN cache. The WebView client's shouldInterceptRequest serves certain
 * game files from their CDN path and returns the data. onPageFinished then stores what was fetched
 * as CdnCacheTracker records backed by files on disk. The tests call the client directly with a
 * hand-built WebResourceRequest and count real CDN fetches through the server's cdnHits log. A
 * second open served from disk therefore leaves the count at one.
 */
package com.fenririx.play.game.cdnCache

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.game.GameDetailActivity
import com.fenririx.play.home.GameItem
import com.fenririx.play.home.GameItemList
import com.google.gson.Gson
import com.xiaomi.glgm.R
import gamesdk.GameNavigator
import gamesdk.SdkStoreOwner
import gamesdk.ShareViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** A game's files come from the CDN once, then from the disk cache. */
@RunWith(RobolectricTestRunner::class)
class CdnCacheTest {
    private val app = PortalTestSupport.start()
    private val base = "http://127.0.0.1:18733/games/"

    /**
     * A minimal GET sub-resource request with no headers; only the URL differs between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The game page's WebView, once the page has its game config. */
    private fun openGame(id: String): WebView {
        // base minus "/games/" is the server root, which replaces ${server} in the detail JSON
        // before parsing.
        val item = Gson().fromJson(PortalTestSupport.http("detail?gameId=$id").replace("\${server}", base.removeSuffix("/games/")),
            GameItemList::class.java).docs!![0]
        val share = ViewModelProvider(SdkStoreOwner, ViewModelProvider.NewInstanceFactory())[ShareViewModel::class.java]
        GameNavigator.openGame(app, item, share)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(GameDetailActivity::class.java, intent).setup().get()
        // The tests fetch only after configReadyData turns true, so that the page's game config is
        // in place before any request is intercepted.
        waitFor("game config") { activity.viewModel.configReadyData.value == true }
        return activity.findViewById<ViewGroup>(R.id.webViewContainer).getChildAt(0) as WebView
    }

    /** A request of the page, as the WebView hands it to its client. */
    private fun WebView.fetch(url: String) = shadowOf(this).webViewClient.shouldInterceptRequest(this, request(url))

    /**
     * How many times the server served that CDN path, or zero if it was never requested.
     */
    private fun cdnHits(path: String) =
        PortalTestSupport.pubsubRecords().getAsJsonObject("cdnHits").get(path)?.asInt ?: 0

    @Test
    fun aGameFileIsFetchedFromTheCdnOnceThenServedFromTheCache() {
        val first = openGame("g1")
        // The request uses the play path, but the hit is counted on the cdn path. A non-null
        // response means the client intercepted the request.
        val fetched = first.fetch(base + "play/g1/main.js")!!
        assertTrue(fetched.mimeType.endsWith("/javascript"))
        assertTrue(String(fetched.data.readBytes()).contains("Tap to play g1"))
        assertEquals(1, cdnHits("cdn/g1/main.js"))

        // The cache is written only after the page reports finished. Afterwards there is one
        // record, pointing at the cdn URL and at a file that exists.
        shadowOf(first).webViewClient.onPageFinished(first, base + "play/g1/index.html")
        waitFor("cache saved") { CdnCacheTracker.queryCaches(app)?.size == 1 }
        val entry = CdnCacheTracker.queryCaches(app)!![0]
        assertEquals(base + "cdn/g1/main.js", entry.url)
        assertTrue(File(entry.filePath).exists())

        // A second page for g1 gets main.js with the same content while the CDN count stays at
        // one, so it came from the disk cache.
        val cached = openGame("g1").fetch(base + "play/g1/main.js")!!
        assertTrue(String(cached.data.readBytes()).contains("Tap to play g1"))
        assertEquals(1, cdnHits("cdn/g1/main.js"))
    }

    @Test
    fun aPictureKeepsItsBytesWhenServedAndCached() {
        // Reading the bytes straight from the server gives a reference that both the served
        // response and the cached file are compared with, byte for byte.
        val png = URL(base + "cdn/g1/logo.png").readBytes()
        val web = openGame("g1")
        assertArrayEquals(png, web.fetch(base + "play/g1/logo.png")!!.data.readBytes())
        shadowOf(web).webViewClient.onPageFinished(web, base + "play/g1/index.html")
        waitFor("cache saved") { CdnCacheTracker.queryCaches(app)?.size == 1 }
        assertArrayEquals(png, File(CdnCacheTracker.queryCaches(app)!![0].filePath).readBytes())
    }

    @Test
    fun onlyListedFilesOfListedTypesGoThroughTheCdn() {
        val web = openGame("g1")
        // Null means the request is left to the WebView. For g1, index.html and other.js are not
        // intercepted but logo.png is; g3's main.js is not intercepted at all.
        assertNull(web.fetch(base + "play/g1/index.html"))
        assertNull(web.fetch(base + "play/g1/other.js"))
        assertNotNull(web.fetch(base + "play/g1/logo.png"))
        assertNull(openGame("g3").fetch(base + "play/g3/main.js"))
    }
}
