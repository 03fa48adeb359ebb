package com.fenririx.play.sdk

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.fenririx.play.GameSdkActivity
import com.fenririx.play.PortalTestSupport
import com.fenririx.play.PortalTestSupport.waitFor
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 21: the games-centre icon in a host screen. */
@RunWith(RobolectricTestRunner::class)
class GameIconTest {
    private val events = mutableListOf<String>()
    private val listener = object : GameIconListener {
        override fun onLoaded() { events.add("loaded") }
        override fun onLoadFailed(message: String) { events.add("loadFailed") }
        override fun onShown() { events.add("shown") }
        override fun onShowFailed(message: String) { events.add("showFailed") }
        override fun onClick() { events.add("click") }
        override fun onDismiss() { events.add("dismiss") }
    }

    init {
        PortalTestSupport.start()
    }

    @After
    fun tearDown() {
        PortalTestSupport.startServer()
    }

    private fun host(): Pair<Activity, FrameLayout> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        return activity to container
    }

    @Test
    fun theIconLoadsShowsOpensThePortalAndHides() {
        val (activity, container) = host()
        val icon = GameIcon(activity, container, listener)
        icon.load()
        waitFor("icon loaded") { icon.isReady() }
        icon.show()
        assertEquals(1, container.childCount)
        container.getChildAt(0).performClick()
        assertEquals(GameSdkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        icon.hide()
        assertEquals(View.GONE, container.getChildAt(0).visibility)
        assertEquals(listOf("loaded", "shown", "click", "dismiss"), events)
    }

    @Test
    fun withTheServerDownTheIconFailsAndDoesNotShow() {
        LocalServer.stop()
        val (activity, container) = host()
        val icon = GameIcon(activity, container, listener)
        icon.load()
        waitFor("load failed") { events.isNotEmpty() }
        icon.show()
        assertFalse(icon.isReady())
        assertEquals(0, container.childCount)
        assertEquals(listOf("loadFailed", "showFailed"), events)
    }
}
