/*
 * Drives GameDetailActivity under Robolectric. The game item comes from the server's detail
 * endpoint, and openIntent captures the intent GameNavigator builds for it. launch then builds the
 * activity from that intent and waits until its WebView has loaded a URL. The tests check the
 * loading screen, orientation, deep-link handling, the share, follow and close buttons, the
 * lifetime of the load-report thread and the slow-load dialog.
 */
package com.fenririx.play.game

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.home.GameItem
import com.fenririx.play.home.GameItemList
import com.google.gson.Gson
import com.xiaomi.glgm.R
import gamesdk.GameNavigator
import gamesdk.SdkStoreOwner
import gamesdk.ShareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Playing a game in GameDetailActivity. */
@RunWith(RobolectricTestRunner::class)
class GameDetailTest {
    private val app = PortalTestSupport.start()
    /**
     * Obtained from SdkStoreOwner rather than a test-owned store, so GameNavigator and the
     * activity see the same instance. Its state outlives a single test unless it is reset.
     */
    private val share = ViewModelProvider(SdkStoreOwner, ViewModelProvider.NewInstanceFactory())[ShareViewModel::class.java]

    /**
     * The detail JSON contains a ${server} placeholder. It is replaced with the local server
     * address before Gson parses the list, and the first doc is taken as the game.
     */
    private fun game(id: String): GameItem =
        Gson().fromJson(PortalTestSupport.http("detail?gameId=$id").replace("\${server}", "http://127.0.0.1:18733"),
            GameItemList::class.java).docs!![0]

    /** The intent the portal uses to open the game. */
    private fun openIntent(item: GameItem): Intent {
        GameNavigator.openGame(app, item, share)
        // openGame starts the activity from the application, so Robolectric records the intent as
        // the app's next started activity instead of launching it.
        return shadowOf(app).nextStartedActivity
    }

    private fun webView(activity: GameDetailActivity) =
        activity.findViewById<android.view.ViewGroup>(R.id.webViewContainer).getChildAt(0) as WebView

    private fun launch(intent: Intent): GameDetailActivity {
        val activity = Robolectric.buildActivity(GameDetailActivity::class.java, intent).setup().get()
        waitFor("game url loaded") { shadowOf(webView(activity)).lastLoadedUrl != null }
        return activity
    }

    @Test
    fun aGameOpensWithItsLoadingScreenAndLeavesItWhenLoaded() {
        val item = game("g2")
        val activity = launch(openIntent(item))
        val web = webView(activity)
        assertEquals(item.url, shadowOf(web).lastLoadedUrl)
        val loading = activity.findViewById<View>(R.id.loadingLayout)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals("Jewel Match", loading.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(item.rating, loading.findViewById<TextView>(R.id.tv_rating).text.toString())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        // Calling the client's onPageFinished stands in for the page finishing, and that is what
        // hides the loading layout.
        shadowOf(web).webViewClient.onPageFinished(web, item.url)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun aLandscapeGameTurnsTheScreenAndItsButtons() {
        val activity = launch(openIntent(game("g5")))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // In landscape, the game's button bar lays out vertically.
        val buttons = activity.findViewById<GameOptView>(R.id.gameOptView).getChildAt(0) as LinearLayout
        assertEquals(LinearLayout.VERTICAL, buttons.orientation)
    }

    @Test
    fun theDeepLinkOpensTheGameAndFetchesItsDetails() {
        // Resetting the shared model makes sure the title checked below comes from the details the
        // deep link fetches for g3, not from an earlier test's game.
        share.reset()
        val url = "http://127.0.0.1:18733/games/play/g3/index.html"
        val link = Uri.parse("mggc://game").buildUpon().appendQueryParameter("url", url)
            .appendQueryParameter("gameId", "g3").build()
        val activity = launch(Intent(Intent.ACTION_VIEW, link))
        assertEquals(url, shadowOf(webView(activity)).lastLoadedUrl)
        val title = activity.findViewById<View>(R.id.loadingLayout).findViewById<TextView>(R.id.tv_title)
        waitFor("game details") { title.text.toString() == "Word Quest" }
    }

    @Test
    fun aDeepLinkWithoutAUrlClosesThePage() {
        // A link carrying only gameId gives the activity no game URL, so it finishes during setup.
        val link = Uri.parse("mggc://game?gameId=g3")
        val activity = Robolectric.buildActivity(GameDetailActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareFollowAndCloseWork() {
        val activity = launch(openIntent(game("g4")))
        activity.findViewById<View>(R.id.iv_share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        val follow = activity.findViewById<View>(R.id.iv_follow)
        follow.performClick()
        assertTrue(follow.isSelected)
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingThePageStopsItsLoadReports() {
        // Threads are told apart by name. Taking the difference of the sets before and after setup
        // isolates the one reporter this page started.
        fun loadThreads() = Thread.getAllStackTraces().keys.filter { it.name == "webview_load" }.toSet()
        val before = loadThreads()
        val page = Robolectric.buildActivity(GameDetailActivity::class.java, openIntent(game("g4"))).setup()
        val reporter = (loadThreads() - before).single()
        page.pause().stop().destroy()
        // join waits at most two seconds; a reporter still alive after that means destroying the
        // page did not stop it.
        reporter.join(2000)
        assertFalse(reporter.isAlive)
    }

    @Test
    fun aSlowLoadOffersToLeave() {
        val activity = launch(openIntent(game("g6")))
        // Showing the slow-load dialog does not close the page; only clicking its positive button
        // does.
        assertFalse(activity.isFinishing)
        waitFor("slow-load dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Gives the work that follows the click time to run before isFinishing is checked.
        PortalTestSupport.settle(50)
        assertTrue(activity.isFinishing)
    }
}
