/*
 * Exercises the ads from the game's side through the Bridge helper. It covers the banner's show,
 * periodic refresh and hide, and interstitial and rewarded ads whose close is reported to
 * JavaScript. It checks that rewarded interstitials pay once per ad closed. It checks that the
 * splash ad is shown on return only after a long absence not caused by the game's own ad. Ad
 * activities are opened and closed with Bridge.ad and Bridge.closeAd, and results are read from
 * bridge scripts and from the Firebase Analytics and Adjust log lines.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ads on the AdMob backend (any region but RU). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerShowsHidesAndRefreshes() throws Exception {
        AppActivity activity = Bridge.startGame().get();
        FrameLayout container = activity.findViewById(R.id.bannerContainer);
        assertEquals(View.GONE, container.getVisibility());

        // bannerRefresh is static. A value of 1 lets a new AdView replace the first within the
        // loop's ten seconds, and the value is put back to 20 at the end because it outlasts the
        // test.
        AppActivity.bannerRefresh = 1;
        AppActivity.command("showBanner", "");
        Bridge.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        View before = container.getChildAt(0);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms, draining the main looper each time, until the container's first child
        // is a different view or ten seconds pass.
        while (container.getChildAt(0) == before && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Bridge.idle();
        }
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertNotSame(before, container.getChildAt(0));

        AppActivity.command("hideBanner", "");
        Bridge.idle();
        assertEquals(View.GONE, container.getVisibility());
        AppActivity.bannerRefresh = 20;
    }

    @Test
    public void interstitialCloseReachesTheGame() throws Exception {
        Bridge.startGame();
        assertTrue(AppActivity.isInterstitialLoaded());
        // Showing logs an InterAD_show event with the placement as its type, plus an Adjust event.
        // Closing calls back InterstitialClose exactly once with the same placement.
        AppActivity.showInterstitialAD("level_end");
        Bridge.idle();
        assertTrue(Bridge.event("InterAD_show").contains("type=level_end"));
        assertTrue(Bridge.logged("Adjust", "trackEvent b9ogaz"));
        Bridge.closeAd();
        assertEquals(1, Bridge.count("window['androidCallBack']({type:'InterstitialClose', key:'level_end'})"));
    }

    @Test
    public void rewardedVideoPaysItsType() throws Exception {
        Bridge.startGame();
        assertTrue(AppActivity.isRewardVedioLoaded());
        AppActivity.showRewardAD("revive");
        Bridge.idle();
        // The reward is paid on close, not on show, so rewardComplete is absent until closeAd
        // runs.
        assertFalse(Bridge.js().contains("window['androidCallBack']({type:'rewardComplete', key:'revive'})"));
        Bridge.closeAd();
        assertTrue(Bridge.js().contains("window['androidCallBack']({type:'rewardComplete', key:'revive'})"));
        assertTrue(Bridge.logged("Adjust", "trackEvent fg5xdn"));
    }

    /** Every ad closed pays, also one closed while the pool holds two more ready ones. */
    @Test
    public void rewardedInterstitialPaysItsOwnTypeForEveryAd() throws Exception {
        Bridge.startGame();
        assertTrue(AppActivity.isRewardVedioInterLoaded());
        // three taps on the game's thread with two ads ready: two show, the third finds none and
        // loads a third
        Thread game = new Thread(() -> {
            // The calls run off the main thread; join waits for all three before the looper is
            // drained.
            for (int i = 0; i < 3; i++) AppActivity.showRewardInterAD("bonus");
        });
        game.start();
        game.join();
        Bridge.idle();
        // Each closeAd closes the top ad activity and resumes the one beneath it, so two calls
        // close both shown ads.
        Bridge.closeAd();
        Bridge.closeAd();
        assertEquals(2, Bridge.count("window['androidCallBack']({type:'rewardInterstitialComplete', key:'bonus'})"));
    }

    @Test
    public void splashAdOnReturnOnlyAfterLongAbsenceNotCausedByOwnAd() throws Exception {
        ActivityController<AppActivity> controller = Bridge.startGame();
        // setSleepTime sets the absence after which a return shows the splash. With 60, an
        // immediate pause and resume is too short, so no SplashAD event is logged.
        AppActivity.setSleepTime("60");
        controller.pause();
        controller.resume();
        Bridge.idle();
        assertEquals(null, Bridge.event("SplashAD"));

        // the ad's own activity pauses the game: coming back from it is no return to the game
        AppActivity.setSleepTime("0");
        AppActivity.showInterstitialAD("level_end");
        Bridge.idle();
        // Bridge.ad opens the interstitial's activity over the game, pausing and stopping it. The
        // 5 ms sleep makes the absence exceed the threshold of 0.
        Bridge.ad();
        Thread.sleep(5);
        Bridge.closeAd();
        assertEquals(null, Bridge.event("SplashAD"));

        // an ad shown and closed, then the user away: the splash
        controller.pause().stop();
        Thread.sleep(5);
        controller.restart().resume();
        Bridge.idle();
        assertTrue(Bridge.event("SplashAD").contains("adstatus=1"));
        // Restores the threshold of 60 and closes the ad that the return opened.
        AppActivity.setSleepTime("60");
        Bridge.closeAd();
    }
}
