package com.xiaomi.ggsdk.ad;

import static com.xiaomi.ggsdk.MiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
    private final Events events = new Events();

    @Before
    public void setUp() {
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiGlobalGameSdk.init(activity, "test-key", false);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** The ad page that the click started, with the package it shows. */
    private String openedAdPage(String type, int index) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IconsAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("ad_type"));
        assertEquals(index, intent.getIntExtra("ad_index", -1));
        IconsAdActivity page = Robolectric.buildActivity(IconsAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) page.findViewById(R.id.mi_gg_pkg_tv)).getText().toString();
    }

    @Test
    public void iconAdShowsAndItsClickOpensTheAdPage() throws Exception {
        IconAd ad = new IconAd(activity, container, events);
        ad.loadAndShow();
        waitFor(() -> !events.list.isEmpty());
        assertEquals(Arrays.asList("loaded", "present"), events.list);
        assertEquals(1, container.getChildCount());

        ((FrameLayout) container.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("com.example.bubblepop", openedAdPage("icon_ad", 0));

        ad.hide();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "present", "click", "dismiss"), events.list);
    }

    @Test
    public void iconsAdShowsTheRowWithItsBackgroundAndAnItemOpensThePageAtThatItem() throws Exception {
        new IconsAd(activity, container, events).loadAndShow();
        waitFor(() -> !events.list.isEmpty());
        assertEquals(Arrays.asList("loaded", "present"), events.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView row = container.findViewById(R.id.recycler_view);
        assertEquals(5, row.getAdapter().getItemCount());
        ImageView bg = container.findViewById(R.id.bg_frame_view);
        // bg.png (360 x 96) is read from the cache and scales the background to the row's width
        assertEquals(bg.getMeasuredWidth() * 96 / 360, bg.getLayoutParams().height);

        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("com.example.gardenmatch", openedAdPage("icons_ad", 1));
    }

    @Test
    public void splashAdShowsTheMaterialAndAClickOpensItsLinkAndDismisses() throws Exception {
        new SplashAd(activity, container, events).loadAndShow();
        assertEquals(1, container.getChildCount());
        waitFor(() -> !events.list.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("loaded", "present"), events.list);
        assertEquals("Bubble Pop", ((TextView) container.findViewById(R.id.mi_gg_splash_title)).getText().toString());

        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "present", "click", "dismiss"), events.list);
        assertEquals(0, container.getChildCount());
        assertEquals("market://details?id=com.example.bubblepop",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withTheServerDownEachAdReportsItsFailureOnce() throws Exception {
        LocalServer.stop();
        try {
            new IconAd(activity, container, events).loadAndShow();
            waitFor(() -> !events.list.isEmpty());
            new IconsAd(activity, container, events).loadAndShow();
            waitFor(() -> events.list.size() == 2);
            assertEquals(Arrays.asList("failed", "failed"), events.list);
            assertEquals(0, container.getChildCount());

            events.list.clear();
            new SplashAd(activity, container, events).loadAndShow();
            waitFor(() -> !events.list.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Arrays.asList("failed", "dismiss"), events.list);
            assertEquals(0, container.getChildCount());
        } finally {
            LocalServer.start();
        }
    }

    @Test
    public void theAdPageWithoutAReadableAdOnlyFinishes() {
        Intent intent = new Intent(activity, IconsAdActivity.class).putExtra("ad", "{}").putExtra("ad_type", "icon_ad");
        IconsAdActivity page = Robolectric.buildActivity(IconsAdActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void loadedAdConfigEnablesAds() throws Exception {
        boolean[] loaded = {false};
        MiGlobalGameSdk.loadAdConfig(new com.xiaomi.ggsdk.AdConfigListener() {
            @Override
            public void onAdConfigLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onAdConfigLoadFailed(String reason) {
            }
        });
        waitFor(() -> loaded[0]);
        assertTrue(MiGlobalGameSdk.isAdEnable());
    }
}
