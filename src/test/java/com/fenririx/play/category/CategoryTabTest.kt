/*
 * Robolectric tests of the Category tab against the local test server. They cover the label list
 * and the grouped games each label selects, paging of groups as the list scrolls to its end, and
 * the More button that opens a paged category games screen. They also cover returning from that
 * screen with all loaded groups kept, and the error state when the server is down. Loading
 * finishes asynchronously, so each test waits on the adapters' data sizes before it asserts.
 */
package com.fenririx.play.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenririx.play.GameSdkActivity
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.settle
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.game.GameDetailActivity
import com.fenririx.play.home.GameItem
import com.xiaomi.glgm.R
import gamesdk.CategoryGamesAdapter
import gamesdk.CategoryItemsAdapter
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Category tab (labels, groups, paging) and the category games screen. */
@RunWith(RobolectricTestRunner::class)
class CategoryTabTest {
    /**
     * Starting here runs before each test method, since JUnit makes a new instance per test; start
     * also posts a reset to the server's pubsub control.
     */
    init {
        PortalTestSupport.start()
    }

    @After
    fun tearDown() {
        // Restarts the server after each test, so the test that stops it does not leave later
        // tests without data.
        LocalServer.start()
    }

    private fun items(activity: GameSdkActivity) = activity.findViewById<RecyclerView>(R.id.itemsRecyclerView)

    private fun itemsAdapter(activity: GameSdkActivity) = items(activity).adapter as CategoryItemsAdapter

    /**
     * The group headers in list order, found by the channel view type in the flat list that mixes
     * headers and games.
     */
    private fun headers(data: List<GameItem>) = data.filter { it.itemViewType == GameItem.ITEM_TYPE_CHANNEL }.map { it.title }

    @Test
    fun theTabListsTheLabelsAndTheGroupsOfTheSelectedOne() {
        val activity = PortalTestSupport.openTab(R.id.bottom_category)
        // The first page holds 14 rows, headers and games together, for the groups Puzzle and
        // Action asserted below.
        waitFor("groups") { itemsAdapter(activity).data.size == 14 }
        val labels = activity.findViewById<RecyclerView>(R.id.labelsRecyclerView)
        assertEquals(3, labels.adapter!!.itemCount)
        settle(100)
        assertTrue(labels.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        assertEquals(listOf("Puzzle", "Action"), headers(itemsAdapter(activity).data))
        // a group's header takes the whole row, its games a third each
        val row = { i: Int -> items(activity).findViewHolderForAdapterPosition(i)!!.itemView.width }
        // Holder 0 is a header and holder 1 a game, so a header at least three times as wide as a
        // game shows the three-column span.
        assertTrue(row(0) >= 3 * row(1))
    }

    @Test
    fun anotherLabelSwitchesTheGroupsAndBack() {
        val activity = PortalTestSupport.openTab(R.id.bottom_category)
        waitFor("groups") { itemsAdapter(activity).data.size == 14 }
        val labels = activity.findViewById<RecyclerView>(R.id.labelsRecyclerView)
        labels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Clicking the second label loads that label's own groups, told apart by the Word header.
        waitFor("brain groups") { headers(itemsAdapter(activity).data) == listOf("Puzzle", "Word") }
        settle(100)
        assertTrue(labels.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        assertFalse(labels.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        labels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("popular again") { headers(itemsAdapter(activity).data) == listOf("Puzzle", "Action") }
    }

    @Test
    fun groupsArePagedToTheEnd() {
        val activity = PortalTestSupport.openTab(R.id.bottom_category)
        waitFor("groups") { itemsAdapter(activity).data.size == 14 }
        val adapter = itemsAdapter(activity)
        items(activity).scrollToPosition(adapter.itemCount - 1)
        // Reaching the last row loads the next page of 12 rows, written as 7 + 5. After the second
        // scroll to the new end the headers must still be exactly the four asserted, so no further
        // group may load.
        waitFor("page 2") { adapter.data.size == 14 + 7 + 5 }
        items(activity).scrollToPosition(adapter.itemCount - 1)
        settle()
        assertEquals(listOf("Puzzle", "Action", "Casual", "Sports"), headers(adapter.data))
    }

    @Test
    fun moreOpensTheCategoryGamesScreenWhichPagesAndGoesBack() {
        val activity = PortalTestSupport.openTab(R.id.bottom_category)
        waitFor("groups") { itemsAdapter(activity).data.size == 14 }
        items(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_more).performClick()
        // The More button on the first group's header opens that category's games; the first page
        // holds 10.
        waitFor("category games") {
            (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? CategoryGamesAdapter)?.data?.size == 10
        }
        val title = activity.findViewById<TextView>(R.id.titleView)
        assertEquals("Puzzle", title.text.toString())
        val games = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = games.adapter as CategoryGamesAdapter
        games.scrollToPosition(adapter.itemCount - 1)
        waitFor("page 2") { adapter.data.size == 11 }
        games.scrollToPosition(0)
        settle(100)
        games.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A game click starts GameDetailActivity; Robolectric records the intent instead of
        // launching it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, started.component!!.className)

        // Clicking the title returns to the tabs; titleView leaving the view hierarchy shows that
        // the category screen is gone.
        title.performClick()
        waitFor("back to the tabs") { activity.findViewById<View>(R.id.titleView) == null }
        assertTrue(activity.findViewById<View>(R.id.bottom_navigation).isShown)
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun backFromACategoryKeepsEveryLoadedGroup() {
        val activity = PortalTestSupport.openTab(R.id.bottom_category)
        waitFor("groups") { itemsAdapter(activity).data.size == 14 }
        items(activity).scrollToPosition(itemsAdapter(activity).itemCount - 1)
        waitFor("page 2") { itemsAdapter(activity).data.size == 26 }
        items(activity).scrollToPosition(0)
        settle(100)
        items(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_more).performClick()
        waitFor("category games") { activity.findViewById<View>(R.id.titleView) != null }
        activity.findViewById<View>(R.id.titleView).performClick()
        waitFor("back to the tabs") { activity.findViewById<View>(R.id.titleView) == null }
        settle()
        // All four group headers are still there after returning, so the tab does not drop back to
        // only its first page.
        assertEquals(listOf("Puzzle", "Action", "Casual", "Sports"), headers(itemsAdapter(activity).data))
    }

    @Test
    fun withTheServerDownTheTabShowsItsErrorState() {
        // Stopping the server makes every request fail; tearDown restarts it.
        LocalServer.stop()
        val activity = PortalTestSupport.openTab(R.id.bottom_category)
        // Both the error container and its retry button must be visible.
        waitFor("error state") {
            activity.findViewById<View>(R.id.errorContainer).visibility == View.VISIBLE &&
                activity.findViewById<View>(R.id.empty_retry)?.visibility == View.VISIBLE
        }
    }
}
