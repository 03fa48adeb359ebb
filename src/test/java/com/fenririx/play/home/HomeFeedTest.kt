/*
 * Tests the home feed of GameSdkActivity. The feed is loaded from the games server at start, paged
 * by scrolling, reloaded by pull-to-refresh, saved through GamesDBTracker and reused on a later
 * start while fresh. open keeps every controller it builds so tearDown can destroy it and restart
 * LocalServer, which some tests stop to force the cache or empty-state paths. openWithFeed also
 * waits for the first page's sixteen rows, which most assertions count on. Other tests cover
 * section headers, big-card video, recently played, the guide button, the onboarding overlay and
 * re-tapping the home tab.
 */
package com.fenririx.play.home

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.fenririx.play.GameSdkActivity
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.game.GameDetailActivity
import com.fenririx.play.helper.PrefHelper
import com.fenririx.play.home.db.GamesDBTracker
import com.fenririx.repository.Global
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.xiaomi.glgm.R
import gamesdk.OnBoardingLayout
import gamesdk.VideoPlayerView
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home feed from the games server, its paging, disk cache and rules. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private val app = PortalTestSupport.start()
    /**
     * Every activity a test opens, in order, so none outlives the test.
     */
    private val controllers = mutableListOf<ActivityController<GameSdkActivity>>()

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        // Tests that stop the server rely on this restart so the next test finds it running.
        LocalServer.start()
    }

    private fun open(): GameSdkActivity =
        Robolectric.buildActivity(GameSdkActivity::class.java).also { controllers.add(it) }.setup().get()

    private fun adapterOf(activity: GameSdkActivity) =
        activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeAdapter

    private fun openWithFeed(): GameSdkActivity {
        val activity = open()
        // the manifest's screenOrientation, which Robolectric does not apply
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The first page yields at least 16 adapter rows; the waits and row positions below assume
        // that page is loaded.
        waitFor("home rows") { adapterOf(activity).data.size >= 16 }
        return activity
    }

    private fun emptyStateRetryShown(activity: GameSdkActivity): Boolean =
        activity.findViewById<View>(R.id.empty_retry)?.visibility == View.VISIBLE

    @Test
    fun homeShowsTheServersFirstPage() {
        val adapter = adapterOf(openWithFeed())
        // Expected view types for the first page, row by row. Row 1 is a big-card row with four
        // cards, and row 2 is the puzzle section header that the category test clicks.
        assertEquals(listOf(4, 2, 3, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0), adapter.data.map { it.itemViewType })
        assertEquals(4, adapter.data[1].bigCardList!!.size)
        assertEquals("puzzle", adapter.data[2].docid)
    }

    @Test
    fun aSectionsMoreOpensItsCategory() {
        val activity = openWithFeed()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val header = list.findViewHolderForAdapterPosition(2)!!.itemView
        // The row at position 0 keeps its "more" link invisible, unlike the section header at
        // position 2.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_more).visibility)
        header.findViewById<View>(R.id.tv_more).performClick()
        waitFor("category screen") { activity.findViewById<TextView>(R.id.titleView)?.text?.toString() == "Puzzle" }
    }

    @Test
    fun scrollingLoadsTheNextPageUntilTheLast() {
        val activity = openWithFeed()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = adapterOf(activity)
        // Scrolling to the last row requests page 2, which brings the rows to 32. A second scroll
        // to the end must add nothing, because page 2 is the last.
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor("page 2") { adapter.data.size == 32 }
        list.scrollToPosition(adapter.itemCount - 1)
        PortalTestSupport.settle()
        assertEquals(32, adapter.data.size)
        assertEquals("Sports", adapter.data[23].title)
        assertEquals(4, adapter.data[28].itemViewType)
    }

    @Test
    fun pullToRefreshReloadsTheFirstPage() {
        val activity = openWithFeed()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = adapterOf(activity)
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor("page 2") { adapter.data.size == 32 }
        list.scrollToPosition(0)
        PortalTestSupport.settle()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading that field
        // lets the test call onRefresh just as a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        swipe.isRefreshing = true
        listener.onRefresh()
        // Refreshing replaces both pages with the first page's 16 rows and clears the refreshing
        // flag.
        waitFor("refreshed") { adapter.data.size == 16 && !swipe.isRefreshing }
    }

    @Test
    fun aSecondStartWithinTwoHoursUsesTheDiskCache() {
        openWithFeed()
        waitFor("cache saved") { GamesDBTracker.queryGames(app)?.size == 16 }
        // With the server stopped, the second start can only show rows from the disk cache.
        LocalServer.stop()
        val cached = adapterOf(openWithFeed())
        assertEquals(16, cached.data.size)

        // Setting the last refresh time to 2 × 60 × 60 × 1000 + 1000 ms ago puts it just past two
        // hours. The cache is then stale, and with no server the page shows the empty state with
        // no rows.
        PrefHelper.setDataRefreshedTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000)
        val stale = open()
        waitFor("empty state") { emptyStateRetryShown(stale) }
        assertTrue(adapterOf(stale).data.isEmpty())
    }

    @Test
    fun aLocaleChangeFetchesTheFeedAgain() {
        openWithFeed()
        waitFor("cache saved") { GamesDBTracker.queryGames(app)?.size == 16 }
        // the next start finds the device in another locale than the one stored
        RuntimeEnvironment.setQualifiers("fr-rFR")
        Global.init(app)
        assertTrue(PrefHelper.isLocaleChanged())
        // With the server down, this start ends in the empty state instead of showing the cached
        // rows. That start also clears the locale-change flag.
        LocalServer.stop()
        val activity = open()
        waitFor("empty state") { emptyStateRetryShown(activity) }
        assertFalse(PrefHelper.isLocaleChanged())
    }

    @Test
    fun theBigCardInViewPlaysItsVideo() {
        val activity = openWithFeed()
        val container = { activity.findViewById<ViewGroup>(R.id.game_item_video_player_container) }
        waitFor("player in the card") { (container().getChildAt(0) as? VideoPlayerView)?.isPlaying == true }
        val player = container().getChildAt(0) as VideoPlayerView
        // The playing video must be the first big card's videoLink.
        assertEquals(adapterOf(activity).data[1].bigCardList!![0].videoLink, player.videoData!!.videoUrl)
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    fun withSeveralBigCardsInViewOnAWideScreenTheVideoStillPlays() {
        // a first start: no card cover is in memory yet
        Glide.tearDown()
        val activity = openWithFeed()
        val row = activity.findViewById<RecyclerView>(R.id.rv_big_card).layoutManager as LinearLayoutManager
        val container = { activity.findViewById<ViewGroup>(R.id.game_item_video_player_container) }
        waitFor("player in the card") { (container().getChildAt(0) as? VideoPlayerView)?.isPlaying == true }
        // More than one card of the big-card row is completely visible, yet the video still plays.
        assertTrue(row.findLastCompletelyVisibleItemPosition() > row.findFirstCompletelyVisibleItemPosition())
    }

    @Test
    fun aPlayedGameJoinsRecentlyPlayed() {
        val activity = openWithFeed()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = adapterOf(activity)
        val game = adapter.data[3]
        // Clicking a game row starts GameDetailActivity with the game's URL. It also puts a
        // recently-played row at the top of the adapter with that game first, before the history
        // write reaches the database.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, started.component!!.className)
        assertEquals(game.url, started.getStringExtra("EXTRA_URL"))
        assertEquals(1, adapter.data[0].itemViewType)
        assertEquals(game.docid, adapter.data[0].historyList!![0].docid)
        waitFor("history saved") { GamesDBTracker.getRecentGames(app)?.firstOrNull()?.docid == game.docid }
    }

    @Test
    fun theGuideButtonOpensARandomGame() {
        val activity = openWithFeed()
        activity.findViewById<View>(R.id.guideLayout).performClick()
        // The random game starts asynchronously, so the test waits until a started activity can be
        // peeked.
        waitFor("random game") { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("EXTRA_URL")!!.contains("/games/play/"))
    }

    @Test
    fun theOnboardingOverlayShowsOnce() {
        PrefHelper.setShowOnBoardingLayout(true)
        val activity = openWithFeed()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        waitFor("onboarding") { (0 until content.childCount).any { content.getChildAt(it) is OnBoardingLayout } }
        // The flag is cleared once the overlay has been shown, so a second open adds no overlay.
        waitFor("seen recorded") { !PrefHelper.isShowOnBoardingLayout() }

        val again = openWithFeed()
        PortalTestSupport.settle()
        val content2 = again.findViewById<ViewGroup>(android.R.id.content)
        assertNull((0 until content2.childCount).map { content2.getChildAt(it) }.firstOrNull { it is OnBoardingLayout })
    }

    @Test
    fun reTappingHomeScrollsToTheTop() {
        val activity = openWithFeed()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(15)
        PortalTestSupport.settle()
        val layout = list.layoutManager as LinearLayoutManager
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        // Selecting the already selected home tab scrolls the list back to its first row, and the
        // adapter stays attached.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_games
        PortalTestSupport.settle()
        assertEquals(0, layout.findFirstVisibleItemPosition())
        assertNotNull(list.adapter)
    }
}
