/*
 * Tests the SDK's game-list screen and GamesSDK.openGame. The application returned by
 * PortalTestSupport.start is kept so that openGame can be called on it and its started activities
 * can be inspected. The tests check that the home feed fills to 16 entries, that recreating the
 * screen leaves one feed in its container, and that openGame starts the game page with the URL and
 * id as extras.
 */
package com.fenririx.play.sdk

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.game.GameDetailActivity
import com.fenririx.play.home.GameItem
import com.fenririx.play.home.HomeAdapter
import com.xiaomi.glgm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK game list screen, and GamesSDK.openGame. */
@RunWith(RobolectricTestRunner::class)
class GameListTest {
    /**
     * The started portal's application, used as the context for openGame and as the source of the
     * started intent.
     */
    private val app = PortalTestSupport.start()

    @Test
    fun theGameListScreenShowsTheHomeFeed() {
        val activity = Robolectric.buildActivity(GameListActivity::class.java).setup().get()
        waitFor("game list") {
            (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? HomeAdapter)?.data?.size == 16
        }
    }

    @Test
    fun aRecreatedGameListShowsOneFeed() {
        val controller = Robolectric.buildActivity(GameListActivity::class.java).setup()
        // Waiting only for the list view to exist, not for its data, before recreating.
        waitFor("game list") { controller.get().findViewById<RecyclerView>(R.id.recyclerView) != null }
        controller.recreate()
        PortalTestSupport.settle()
        // After recreation the container must hold a single child, not one from before and one
        // from after.
        assertEquals(1, controller.get().findViewById<ViewGroup>(R.id.homeFragmentContainerView).childCount)
    }

    @Test
    fun openGameStartsTheGamePage() {
        val url = "http://127.0.0.1:18733/games/play/g7/index.html"
        // No waiting follows, so openGame is expected to start the activity synchronously.
        GamesSDK.openGame(app, GameItem("Tank Battle", url = url, docid = "g7"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, started.component!!.className)
        assertEquals(url, started.getStringExtra("EXTRA_URL"))
        assertEquals("g7", started.getStringExtra("EXTRA_ID"))
    }
}
