/*
 * Covers start-up and the behaviour around it that is not about ads or purchases: the launch
 * activity and the SDK start lines, analytics events carrying the stored login record, values that
 * survive a restart, remote config handed to the game, consent callbacks, and Adjust milestone
 * events. Most tests start the game with Bridge.startGame() and then call AppActivity's static
 * methods as the game's script would, reading results from Bridge's log lines, event lines and
 * recorded scripts. The later-login test writes the login record into appSetting before start-up,
 * so the new login is counted against that seeded history.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;
import org.cocos2dx.javascript.analytics.AdjustEventCenter;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.javascript.data.GlobalData;
import org.cocos2dx.javascript.remoteConfig.RemoteConfigManager;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Start-up, analytics, stored values, remote config, consent. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void launchThenInitAdjustSdkStartsEverySdk() {
        Application app = RuntimeEnvironment.getApplication();
        // The Application exists before any activity and is kept in
        // GameApplication.gameApplication.
        assertSame(app, GameApplication.gameApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launcher intent must open AppActivity.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        AppActivity activity = Bridge.startGame().get();
        assertSame(activity, AppActivity.appActivity);
        // The game's GL surface is the first child of the activity's frame layout.
        assertTrue(activity.getmFrameLayout().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(Bridge.logged("FacebookSdk", "setAutoInitEnabled false"));
        assertTrue(Bridge.logged("AppLovin", "hasUserConsent=true"));
        assertTrue(Bridge.logged("UMP", "consent info updated"));
        assertTrue(Bridge.logged("FirebaseApp", "initialized"));
        assertTrue(Bridge.logged("FirebaseCrashlytics", "setCrashlyticsCollectionEnabled true"));
        // Adjust must be started with its app token in the production environment; the Adjust
        // class drops any event tracked before onCreate.
        assertTrue(Bridge.logged("Adjust", "onCreate appToken=a1b2c3d4e5f6 environment=production"));
        assertNotNull(Bridge.event("SDK_Start"));
        // enterapp_network_status always carries a network parameter, whatever the connection.
        assertTrue(Bridge.event("enterapp_network_status").contains("network="));
        // non-RU region: the AdMob backend, with ads preloaded
        assertTrue(AppActivity.isInterstitialLoaded());
        assertTrue(AppActivity.isRewardVedioLoaded());
        // The billing connection has succeeded by the end of start-up.
        assertTrue(IAPWrapper.IAP_Connect_Success);
    }

    @Test
    public void eventsCarryTheLoginRecord() {
        Bridge.startGame();
        // FirstDate is checked against today formatted as yyyy-MM-dd in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Parameters come as one comma-separated string of alternating names and values, so
        // level,3,stars,2 gives level=3 and stars=2.
        AppActivity.logEvent("level_win", "level,3,stars,2");
        String line = Bridge.event("level_win");
        assertTrue(line, line.contains("level=3") && line.contains("stars=2") && line.contains("VERSION=1.0"));
        // On a first login Days is 1 and Day30 has only bit 29 set, 1 << 29 = 536870912.
        assertTrue(line, line.contains("Days=1") && line.contains("Day30=" + (1 << 29)) && line.contains("FirstDate=" + today));

        // logEventSpecial takes its parameters as a JSON object string instead of comma-separated
        // pairs.
        AppActivity.logEventSpecial("shop_open", "{\"item\":\"gem\"}");
        assertTrue(Bridge.event("shop_open").contains("item=gem"));
        AppActivity.logEventSpecial("broken", "{item");
        // Text that is not valid JSON logs no event at all.
        assertNull(Bridge.event("broken"));
    }

    @Test
    public void loginOnALaterDaySetsItsBit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Formatting to yyyyMMdd and parsing back drops the time of day, leaving today's local
        // midnight.
        long todayMidnight = day.parse(day.format(new Date())).getTime();
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days before today's midnight.
        long firstDay = todayMidnight - 2 * 24 * 3600 * 1000L;
        // first login two days ago, last login then too: today is day 3
        app.getSharedPreferences("appSetting", Context.MODE_PRIVATE).edit()
                .putString("login", firstDay + "," + (firstDay + 3600000) + "," + (firstDay + 3600000) + ",1," + (1 << 29))
                .commit();
        Bridge.startGame();
        AppActivity.logEvent("check", "");
        String line = Bridge.event("check");
        // The first login is day 1 with bit 29, so today, day 3, adds bit 29 − 2 = 27, and Days
        // grows from 1 to 2 as one more login day is counted.
        assertTrue(line, line.contains("Days=2") && line.contains("Day30=" + ((1 << 29) | (1 << 27))));
        assertEquals("2", FirebaseManager.instance.getString("day", ""));
        // Day 3 counting the first login as day 1; the run of consecutive days is 1 because
        // yesterday had no login.
        assertEquals(3, AdjustEventCenter.getUserLoginDayAfterLogin());
        assertEquals(1, AdjustEventCenter.getUserContinueLoginDay());
    }

    @Test
    public void storedValuesAndInfo() {
        ActivityController<AppActivity> first = Bridge.startGame();
        AppActivity.command("setUID", "player-7");
        // gameResLoaded marks the engine ready, and setSleepTime takes seconds as text and stores
        // them as an int.
        AppActivity.command("gameResLoaded", "");
        AppActivity.setSleepTime("45");
        assertTrue(GlobalData.engineIsReady);
        assertEquals(45, AppActivity.playAdFromBackGroundTime);
        // 1.0 is the same VERSION value that every event line carries.
        assertEquals("1.0", AppActivity.getVersion());
        assertEquals(Locale.getDefault().toString(), AppActivity.getLocal());
        assertEquals(Locale.getDefault().getCountry(), AppActivity.getCountry());
        assertFalse(AppActivity.getIsRated());
        AppActivity.showRateDialog();
        Bridge.idle();
        // Choosing five stars in the rate dialog stores the rated flag that is read again after
        // the restart.
        ShadowDialog.getLatestDialog().findViewById(R.id.score5).performClick();

        first.pause().stop().destroy();
        Bridge.startGame();
        // Values written before the destroy are read back by the new activity.
        assertEquals("player-7", FirebaseManager.instance.getString("serverUID", ""));
        assertEquals("1", FirebaseManager.instance.getString("rated", ""));
        assertTrue(AppActivity.getIsRated());
    }

    @Test
    public void remoteConfigSetsAdSettingsAndTellsTheGame() {
        Bridge.startGame();
        // Preset to 20, so that reading 30 afterwards shows the fetched config was applied.
        AppActivity.bannerRefresh = 20;
        AppActivity.fetchRemoteConfig();
        Bridge.idle();
        assertEquals(30, AppActivity.bannerRefresh);
        assertEquals(60, AppActivity.playAdFromBackGroundTime);
        // The config reaches the game as JSON inside a single-quoted JS string with its double
        // quotes escaped, hence \\\" in the expected text.
        String js = Bridge.js().get(Bridge.js().size() - 1);
        assertTrue(js, js.startsWith("window['androidCallBack']({type:'doRemotConfig', value:'{")
                && js.contains("\\\"banner_refresh\\\":\\\"30\\\""));
        assertNotNull(Bridge.event("Firebase_Remote_GetSuccess"));

        // a value that is no number: the code's fallback, and no callback
        int scripts = Bridge.js().size();
        // After the fetch the background time was 60; this push must drop it to 30 and add no
        // script.
        RemoteConfigManager.getInstance().pushValue("is_native_open", "yes");
        RemoteConfigManager.getInstance().pushOverCallGame();
        assertEquals(30, AppActivity.playAdFromBackGroundTime);
        assertEquals(scripts, Bridge.js().size());
    }

    @Test
    public void remoteConfigTextWithAnApostropheAndALineBreakStaysInTheScriptString() {
        Bridge.startGame();
        // Clears earlier values so the pushed JSON holds only greeting and the whole script can be
        // compared.
        RemoteConfigManager.getInstance().clear();
        RemoteConfigManager.getInstance().pushValue("greeting", "Let's pop\nnow");
        // The apostrophe becomes \' and the newline \\n, so the single-quoted JS string neither
        // ends early nor breaks across lines.
        RemoteConfigManager.getInstance().pushOverCallGame();
        // JS reads \' back as ' and \\n as \n: the game parses {"greeting":"Let's pop\nnow"}
        assertEquals("window['androidCallBack']({type:'doRemotConfig', value:'{\\\"greeting\\\":\\\"Let\\'s pop\\\\nnow\\\"}'})",
                Bridge.js().get(Bridge.js().size() - 1));
    }

    @Test
    public void consentCallsAnswerTheGame() {
        Bridge.startGame();
        // At start-up the consent form load reports status false, yet ads may still be requested.
        assertTrue(Bridge.js().contains("window['androidCallBack']({type:'loadConsentFormIfRequired', CmpConsentFormLoadStatus:false})"));
        assertTrue(AppActivity.canRequestAds());
        assertFalse(AppActivity.isPrivacyOptionsRequired());

        AppActivity.initAndShowCMPWin();
        Bridge.idle();
        assertTrue(Bridge.js().contains("window['androidCallBack']({type:'loadAndShowConsentFormIfRequired', isRequestAgain:false})"));
        // When no form can be shown, the CMP window answers isRequestAgain false and logs
        // show_fail.
        assertTrue(Bridge.event("cmp_pop_show").contains("result=show_fail"));

        int scripts = Bridge.js().size();
        AppActivity.callbackQueueForm();
        Bridge.idle();
        assertTrue(Bridge.event("cmp_pop_load").contains("result=load_success"));
        // no privacy options are required here, so no second form and no callback
        assertEquals(scripts, Bridge.js().size());
    }

    @Test
    public void adjustMilestonesOnTheFirstDay() {
        Bridge.startGame();
        // Each milestone is reached on the first day: 5 and 6 watched videos, a first pass of
        // level 20, and a first paid purchase; each is checked by its token.
        AppActivity.userWatchVideoCount(5);
        AppActivity.userWatchVideoCount(6);
        AppActivity.userFirstPassLevel(20);
        BillingClient.answerNextPurchasePaid();
        AppActivity.iap("package_50");
        Bridge.idle();
        assertTrue(Bridge.logged("Adjust", "trackEvent 4gbn55"));
        assertTrue(Bridge.logged("Adjust", "trackEvent dbdkbl"));
        assertTrue(Bridge.logged("Adjust", "trackEvent tt81on"));
        assertTrue(Bridge.logged("Adjust", "trackEvent ctbeal"));
        assertTrue(Bridge.logged("Adjust", "trackEvent 22x8gc"));
        assertFalse(Bridge.logged("Adjust", "trackEvent afkpxq"));

        int events = Bridge.messages("Adjust").size();
        BillingClient.answerNextPurchasePaid();
        AppActivity.iap("package_50");
        Bridge.idle();
        // A second paid purchase on the same day must not track tt81on again, so only the lines
        // after the first round are searched.
        assertFalse(Bridge.messages("Adjust").subList(events, Bridge.messages("Adjust").size()).contains("trackEvent tt81on"));
    }
}
