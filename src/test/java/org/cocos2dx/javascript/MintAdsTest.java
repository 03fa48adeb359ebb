/*
 * Checks the ad flows a device with a Russian locale gets, each test starting the game through
 * Bridge.startGame() and then calling AppActivity's static entry points as the game's script
 * would. Results are read from three places: the activity's views, the JavaScript callbacks that
 * Bridge records, and the analytics and Adjust lines that Bridge logs. Ads are closed with
 * Bridge.closeAd(), and callbacks are counted after it so a late or doubled callback shows up.
 * Tests that change static, shared switches (interstitial fill, isNativeOpen, the sleep time) put
 * them back in a finally block so that later tests start from the defaults.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.zeus.gmc.sdk.mobileads.mintmediation.standin.FullScreenSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The ads on the Mint backend: a device in Russia. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class MintAdsTest {

    /** The view of the shown ad's activity with this text, or null. */
    private static View shown(String text) throws Exception {
        // Searches the decor view of the window of the activity that Bridge.ad() gives, so the
        // text must match exactly, line break included.
        return Bridge.findByText(Bridge.ad().getWindow().getDecorView(), text);
    }

    @Test
    public void bannerShowsTheMintBannerAndHides() {
        AppActivity activity = Bridge.startGame().get();
        FrameLayout container = activity.findViewById(R.id.bannerContainer);
        // The container starts hidden, and only the showBanner command makes it visible.
        assertEquals(View.GONE, container.getVisibility());

        AppActivity.command("showBanner", "");
        Bridge.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        String banner = ((TextView) container.getChildAt(0)).getText().toString();
        // The banner text embeds the Mint banner id from the string resources, so changing
        // MI_Banner_ID changes the expected text too.
        assertEquals("Banner ad " + activity.getString(R.string.MI_Banner_ID) + " (placeholder)", banner);
        // Bridge.event gives the logged line for an event name, or null when none was logged,
        // which the splash test relies on.
        assertTrue(Bridge.event("BannerAD").contains("action=show"));

        AppActivity.command("hideBanner", "");
        Bridge.idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialClosesOnce() throws Exception {
        Bridge.startGame();
        // Start-up has already loaded an interstitial, so the test shows it without waiting.
        assertTrue(AppActivity.isInterstitialLoaded());
        AppActivity.showInterstitialAD("level_end");
        Bridge.idle();
        assertNotNull(shown("Interstitial\n(placeholder ad)"));
        // Showing the interstitial also tracks an Adjust event, found by its token in the Adjust
        // log.
        assertTrue(Bridge.logged("Adjust", "trackEvent b9ogaz"));
        Bridge.closeAd();
        // Exactly one close callback carrying the show's key; a count of 2 would mean the close
        // was reported twice.
        assertEquals(1, Bridge.count("window['androidCallBack']({type:'InterstitialClose', key:'level_end'})"));
        assertTrue(Bridge.event("InterAD_Closed").contains("type=level_end"));
    }

    /** No interstitial fill: the native ad through NativeAdLoader stands in, when isNativeOpen is 1. */
    @Test
    public void nativeAdStandsInForAMissingInterstitial() throws Exception {
        // With fill switched off the interstitial never loads; the switch is static, so finally
        // turns it back on.
        FullScreenSlot.INTERSTITIAL.setFill(false);
        try {
            AppActivity activity = Bridge.startGame().get();
            // While isNativeOpen is 1, isInterstitialLoaded also counts the native ad, so this
            // loop polls in 10 ms steps for at most five seconds until the native ad is ready.
            long end = System.currentTimeMillis() + 5000;
            while (!AppActivity.isInterstitialLoaded() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                Bridge.idle();
            }
            // With the native fallback off, the missing interstitial reads as not loaded; with it
            // back on, the ready native ad counts as loaded.
            AppActivity.isNativeOpen = 0;
            assertFalse(AppActivity.isInterstitialLoaded());
            AppActivity.isNativeOpen = 1;
            assertTrue(AppActivity.isInterstitialLoaded());

            AppActivity.showInterstitialAD("next_level");
            Bridge.idle();
            // The native ad is drawn into the game activity's own layout, so its views are found
            // through the activity rather than an ad window.
            TextView title = activity.findViewById(R.id.tv_title);
            assertTrue(title.isShown());
            assertTrue(title.getText().toString().startsWith("Placeholder ad"));
            activity.findViewById(R.id.btn_cta).performClick();
            Bridge.idle();
            // A click on the call-to-action button logs NativeAD_Click with the key that was
            // passed to showInterstitialAD.
            assertTrue(Bridge.event("NativeAD_Click").contains("type=next_level"));

            activity.findViewById(R.id.iv_close).performClick();
            Bridge.idle();
            assertFalse(title.isShown());
            // Closing the native ad answers the game as an interstitial close with the same key,
            // exactly once.
            assertEquals(1, Bridge.count("window['androidCallBack']({type:'InterstitialClose', key:'next_level'})"));
        } finally {
            FullScreenSlot.INTERSTITIAL.setFill(true);
            AppActivity.isNativeOpen = 1;
        }
    }

    @Test
    public void rewardedVideoPaysAfterTheClose() throws Exception {
        Bridge.startGame();
        assertTrue(AppActivity.isRewardVedioLoaded());
        AppActivity.showRewardAD("revive");
        Bridge.idle();
        assertNotNull(shown("Rewarded video\n(placeholder ad)"));
        // While the video is still on screen there is no reward callback: the reward is paid only
        // when the ad closes.
        assertEquals(0, Bridge.count("window['androidCallBack']({type:'rewardComplete', key:'revive'})"));
        Bridge.closeAd();
        assertEquals(1, Bridge.count("window['androidCallBack']({type:'rewardComplete', key:'revive'})"));
        assertTrue(Bridge.logged("Adjust", "trackEvent fg5xdn"));
    }

    @Test
    public void rewardedInterstitialPaysItsOwnType() throws Exception {
        Bridge.startGame();
        AppActivity.showRewardAD("revive");
        Bridge.idle();
        // A rewarded video is shown and closed first, and only then is the rewarded interstitial
        // expected to be loaded.
        Bridge.closeAd();
        assertTrue(AppActivity.isRewardVedioInterLoaded());
        AppActivity.showRewardInterAD("bonus");
        Bridge.idle();
        assertNotNull(shown("Rewarded interstitial\n(placeholder ad)"));
        Bridge.closeAd();
        // The rewarded interstitial pays through its own callback type,
        // rewardInterstitialComplete, not rewardComplete.
        assertEquals(1, Bridge.count("window['androidCallBack']({type:'rewardInterstitialComplete', key:'bonus'})"));
    }

    /** The Mint splash ad on return; not after a pause that the rewarded interstitial caused. */
    @Test
    public void splashAdOnReturnButNotAfterTheGamesOwnAd() throws Exception {
        ActivityController<AppActivity> controller = Bridge.startGame();
        // A sleep time of 0 seconds means any time spent in the background is long enough for a
        // splash ad.
        AppActivity.setSleepTime("0");
        try {
            AppActivity.showRewardInterAD("bonus");
            Bridge.idle();
            Bridge.ad();
            // The ad stays up for 5 ms, so the pause lasts more than zero; even so, no SplashAD
            // may be logged, because the pause came from the game's own ad.
            Thread.sleep(5);
            Bridge.closeAd();
            assertNull(Bridge.event("SplashAD"));

            // A real trip to the background: pause and stop, 5 ms away, then restart and resume,
            // after which the splash ad must show.
            controller.pause().stop();
            Thread.sleep(5);
            controller.restart().resume();
            Bridge.idle();
            assertNotNull(shown("Splash\n(placeholder ad)"));
            assertTrue(Bridge.event("SplashAD").contains("action=show"));
            AppActivity.setSleepTime("60");
            Bridge.closeAd();
            assertTrue(Bridge.event("SplashAD").contains("action=closed"));
        } finally {
            // Restores 60 even when an assertion fails, because the sleep time lives in
            // AppActivity's static state and later tests share it.
            AppActivity.setSleepTime("60");
        }
    }
}
