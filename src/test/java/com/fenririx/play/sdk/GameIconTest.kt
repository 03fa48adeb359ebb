/*
 * Tests the game-centre icon when the server is down. The listener appends one name per callback,
 * in order, to events, so the test can check both which callbacks came and their sequence. After
 * the failed load, show must add nothing to the container and must report a show failure.
 */
package com.fenririx.play.sdk

import android.app.Activity
import android.widget.FrameLayout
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

/** The games-centre icon's failure path (the path from the game is GamesCentreIconTest): no server, no icon. */
@RunWith(RobolectricTestRunner::class)
class GameIconTest {
    private val events = mutableListOf<String>()
    /**
     * Every callback records only its name; failure messages are dropped, so only the order of
     * events is compared.
     */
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
        // The test stops the server, so it is started again here for the tests that follow.
        LocalServer.start()
    }

    @Test
    fun withTheServerDownTheIconFailsAndDoesNotShow() {
        LocalServer.stop()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The icon gets a bare FrameLayout as its container, so any view it adds would show up in
        // childCount.
        val icon = GameIcon(activity, container, listener)
        icon.load()
        // Loading happens off the main thread; the first event to arrive is taken as the end of
        // the load.
        waitFor("load failed") { events.isNotEmpty() }
        icon.show()
        assertFalse(icon.isReady())
        assertEquals(0, container.childCount)
        // Exactly two events, load failure first and then show failure, with no shown or click in
        // between.
        assertEquals(listOf("loadFailed", "showFailed"), events)
    }
}
