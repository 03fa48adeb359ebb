/*
 * Checks two behaviours against the games server that PortalTestSupport starts. First,
 * MainViewModel.loadConfig fills the global ConfigData.localConfigData in the background. Second,
 * GamesDBTracker keeps game history at one row per game, capped and ordered newest first.
 */
package com.fenririx.play.config

import com.fenririx.play.MainViewModel
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.waitFor
import com.fenririx.play.home.GameItem
import com.fenririx.play.home.db.GamesDBTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The portal's config from the games server, and its stored game history. */
@RunWith(RobolectricTestRunner::class)
class PortalConfigTest {
    private val app = PortalTestSupport.start()

    @Test
    fun theConfigIsLoadedIntoConfigData() {
        // Clearing the shared field first means the wait below can only be satisfied by a value
        // written by this load, not one left by an earlier test.
        ConfigData.localConfigData = null
        MainViewModel().loadConfig()
        waitFor("config") { ConfigData.localConfigData != null }
        assertEquals(listOf(1, 2), ConfigData.localConfigData!!.popGamePopup)
        assertTrue(ConfigData.localConfigData!!.guidedPopupAuto)
    }

    @Test
    fun recentlyPlayedKeepsOneRowPerGameNewestFirst() {
        // Twelve games are saved with updateTime 1001 to 1012, then h3 is saved again with 5000.
        // Ten rows must come back, with h3 first, then h12 and h11, and h3 only once.
        for (i in 1..12) {
            GamesDBTracker.saveGameHistory(app, GameItem("Game $i", docid = "h$i").apply { updateTime = 1000L + i })
        }
        GamesDBTracker.saveGameHistory(app, GameItem("Game 3", docid = "h3").apply { updateTime = 5000L })
        val recent = GamesDBTracker.getRecentGames(app)!!
        assertEquals(10, recent.size)
        assertEquals(listOf("h3", "h12", "h11"), recent.take(3).map { it.docid })
        assertEquals(1, recent.count { it.docid == "h3" })
    }
}
