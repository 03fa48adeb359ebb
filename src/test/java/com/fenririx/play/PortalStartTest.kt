/*
 * Robolectric test that starts the portal activity against the local test server. It checks that
 * the portal shows three pages and three bottom items, records its first showing, and moves the
 * pager when the bottom bar's selection changes.
 */
package com.fenririx.play

import androidx.viewpager2.widget.ViewPager2
import com.fenririx.play.helper.PrefHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.xiaomi.glgm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The portal opens with Home, Category and Ranking tabs driven by the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class PortalStartTest {

    @Before
    fun setUp() {
        PortalTestSupport.start()
        // Sets the first-show flag so that the assert below can see the activity clear it.
        PrefHelper.setFirstShowGameCenter(true)
    }

    @Test
    fun portalShowsThreeTabsDrivenByTheBottomBar() {
        val activity = Robolectric.buildActivity(GameSdkActivity::class.java).setup().get()
        PortalTestSupport.settle()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, nav.menu.size())
        assertFalse("first open is recorded once", PrefHelper.isFirstShowGameCenter())

        // Setting selectedItemId runs the bar's selection listener, so the pager index follows:
        // ranking is page 2 and category is page 1.
        nav.selectedItemId = R.id.bottom_ranking
        assertEquals(2, pager.currentItem)
        nav.selectedItemId = R.id.bottom_category
        assertEquals(1, pager.currentItem)
    }
}
