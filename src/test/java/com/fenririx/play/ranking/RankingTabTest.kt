/*
 * Robolectric tests of the ranking tab, run against the local server: each test opens the tab
 * through PortalTestSupport.openTab and reads the list of the visible ranking page. Those reads
 * return null until the pager, the page's view holder and its GameListAdapter exist, so every
 * check goes through waitFor. The tests cover the tab count, the top cards, paging by scrolling to
 * the end, and tapping a top card at most once per second. They also cover a tap followed at once
 * by leaving, and the error state when the server is stopped.
 */
package com.fenririx.play.ranking

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenririx.play.GameSdkActivity
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.settle
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.game.GameDetailActivity
import com.xiaomi.glgm.R
import gamesdk.GameListAdapter
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The Ranking tab: a tab per tag, the hot list with its three top cards, paging. */
@RunWith(RobolectricTestRunner::class)
class RankingTabTest {
    /**
     * JUnit 4 builds a new instance for each test method, so the portal is started before every
     * test.
     */
    init {
        PortalTestSupport.start()
    }

    @After
    fun tearDown() {
        // The last test stops the server, so it is started again here for whichever test runs
        // next.
        LocalServer.start()
    }

    /** The list of the ranking page now shown. */
    private fun currentList(activity: GameSdkActivity): RecyclerView? {
        // Returns null until the pager has been inflated, which lets waitFor keep polling.
        val pager = activity.findViewById<ViewPager2>(R.id.rankPager) ?: return null
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        val pages = pager.getChildAt(0) as RecyclerView
        // Null until the current item's page is bound, and the null passes through the safe calls
        // to the caller.
        return pages.findViewHolderForAdapterPosition(pager.currentItem)?.itemView?.findViewById(R.id.rvGames)
    }

    /**
     * The as? cast gives null while the list has no GameListAdapter yet, so a size check stays
     * false instead of throwing.
     */
    private fun rows(activity: GameSdkActivity) = (currentList(activity)?.adapter as? GameListAdapter)?.data

    @Test
    fun theHotListShowsThreeTopCardsThenPagesToTheEnd() {
        val activity = PortalTestSupport.openTab(R.id.bottom_ranking)
        // The first page of the hot list holds 7 rows.
        waitFor("hot list") { rows(activity)?.size == 7 }
        // The tab strip's first child holds one view per tab, and three tabs are expected.
        val tabs = activity.findViewById<RankingTabLayout>(R.id.tabLayout).getChildAt(0) as LinearLayout
        assertEquals(3, tabs.childCount)
        val list = currentList(activity)!!
        val adapter = list.adapter as GameListAdapter
        // On the hot list the top-card view must be present and shown.
        assertTrue(list.findViewById<View>(R.id.threx).isShown)
        assertEquals("g9", adapter.data[0].docid)
        // Scrolling to the last row loads the next page, and each page adds 10 rows: 7 becomes 17,
        // then 27.
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor("page 2") { adapter.data.size == 17 }
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor("page 3") { adapter.data.size == 27 }
        // A third scroll followed by settle leaves 27 rows, so no further page is requested after
        // the list ends.
        list.scrollToPosition(adapter.itemCount - 1)
        settle()
        assertEquals(27, adapter.data.size)
    }

    @Test
    fun anotherTagShowsItsWholeListWithoutCards() {
        val activity = PortalTestSupport.openTab(R.id.bottom_ranking)
        waitFor("hot list") { rows(activity)?.size == 7 }
        val tabs = activity.findViewById<RankingTabLayout>(R.id.tabLayout).getChildAt(0) as LinearLayout
        // Tapping the second tab switches the pager to that tag's list.
        tabs.getChildAt(1).performClick()
        waitFor("new list") { rows(activity)?.size == 10 }
        val adapter = currentList(activity)!!.adapter as GameListAdapter
        // This list has no top-card view at all, so the first row comes straight from the full
        // list.
        assertNull(currentList(activity)!!.findViewById<View>(R.id.threx))
        assertEquals("g30", adapter.data[0].docid)
    }

    @Test
    fun aTopCardOpensItsGameOncePerSecond() {
        val activity = PortalTestSupport.openTab(R.id.bottom_ranking)
        waitFor("hot list") { rows(activity)?.size == 7 }
        val card = currentList(activity)!!.findViewById<View>(R.id.threx)
        card.performClick()
        // The started activity is read only after the main looper has run 300 ms, so an open
        // posted with a short delay is still seen.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, started.component!!.className)
        assertEquals("g1", started.getStringExtra("EXTRA_ID"))
        // A second tap within the same second must start nothing.
        card.performClick()
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)
        // The gap is real time from Thread.sleep, not looper time, before the third tap is
        // expected to open g1 again.
        Thread.sleep(1000)
        card.performClick()
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals("g1", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_ID"))
    }

    @Test
    fun leavingRightAfterATapOpensNothing() {
        // The test builds the controller itself so that it can end the activity's lifecycle right
        // after the tap.
        val controller = Robolectric.buildActivity(GameSdkActivity::class.java)
        val activity = PortalTestSupport.openTab(R.id.bottom_ranking, controller)
        waitFor("hot list") { rows(activity)?.size == 7 }
        currentList(activity)!!.findViewById<View>(R.id.threx).performClick()
        // Pausing, stopping and destroying before the looper runs means the tap's pending open
        // finds the page gone.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withTheServerDownTheTabShowsItsErrorState() {
        // The server is stopped before the tab opens, so the first load already fails.
        LocalServer.stop()
        val activity = PortalTestSupport.openTab(R.id.bottom_ranking)
        // Both the empty container and its retry button must be visible; the ?. allows for the
        // retry view not existing yet.
        waitFor("error state") {
            activity.findViewById<View>(R.id.emptyContainer).visibility == View.VISIBLE &&
                activity.findViewById<View>(R.id.empty_retry)?.visibility == View.VISIBLE
        }
    }
}
