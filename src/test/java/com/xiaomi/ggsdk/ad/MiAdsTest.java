/*
 * Robolectric tests of the SDK's icon, icons and splash ads, and of the ad page. Each test gets a
 * fresh activity with a FrameLayout as its content, a started local server and an SDK initialised
 * with a test key. The shared Events listener records callback names in order. The checks are:
 * with the server down, each ad reports its failure once and adds no view; a splash that was only
 * loaded shows when asked; and an ad page opened with an unreadable ad finishes without adding
 * fragments.
 */
package com.xiaomi.ggsdk.ad;

import static com.xiaomi.ggsdk.MiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.xiaomi.ggsdk.MiGlobalGameSdk;
import com.xiaomi.ggsdk.MiTests.Events;
import com.xiaomi.ggsdk.R;
import com.xiaomi.ggsdk.ui.IconsAdActivity;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MiAdsTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Records ad callbacks by name, in arrival order.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiGlobalGameSdk.init(activity, "test-key", false);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void withTheServerDownEachAdReportsItsFailureOnce() throws Exception {
        LocalServer.stop();
        try {
            // Each ad's failure is awaited before the next ad is created, so the two "failed"
            // entries come from separate ads.
            new IconAd(activity, container, events).loadAndShow();
            waitFor(() -> !events.list.isEmpty());
            new IconsAd(activity, container, events).loadAndShow();
            waitFor(() -> events.list.size() == 2);
            assertEquals(Arrays.asList("failed", "failed"), events.list);
            assertEquals(0, container.getChildCount());

            // Cleared so that the splash's events are checked on their own.
            events.list.clear();
            new SplashAd(activity, container, events).loadAndShow();
            waitFor(() -> !events.list.isEmpty());
            // The looper is advanced three simulated seconds so that a dismiss posted with a delay
            // runs before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Arrays.asList("failed", "dismiss"), events.list);
            assertEquals(0, container.getChildCount());
        } finally {
            // The finally restarts the server even when an assertion fails.
            LocalServer.start();
        }
    }

    @Test
    public void aSplashLoadedAloneShowsWhenAsked() throws Exception {
        SplashAd splash = new SplashAd(activity, container, events);
        splash.load();
        waitFor(() -> !events.list.isEmpty());
        // show is called only after load has reported, so "present" must follow "loaded" and add
        // exactly one view.
        splash.show();
        assertEquals(Arrays.asList("loaded", "present"), events.list);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void theAdPageWithoutAReadableAdOnlyFinishes() {
        // "{}" is passed as the ad extra, so the page gets no ad it can read.
        Intent intent = new Intent(activity, IconsAdActivity.class).putExtra("ad", "{}").putExtra("ad_type", "icon_ad");
        IconsAdActivity page = Robolectric.buildActivity(IconsAdActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
    }
}
