package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.admob.banner.Banner;
import org.cocos2dx.javascript.admob.interstitial.InterstitialAD;
import org.cocos2dx.javascript.admob.reward.RewardAD;
import org.cocos2dx.javascript.admob.rewardInterstitial.RewardInterstitialAD;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the game's JavaScript side in tests: starts the app and reads what the bridge hands back. */
final class Bridge {
    private Bridge() {
    }

    private static ActivityController<AppActivity> game;
    /** The ad activities open over the game, bottom first. */
    private static final List<ActivityController<? extends Activity>> ads = new ArrayList<>();

    /**
     * AppActivity from the manifest, resumed, then the game's start-up call. Each test is a new run
     * of the app: the ad singletons, made once per process, are made anew (tests share one class
     * loader).
     */
    static ActivityController<AppActivity> startGame() {
        Banner.instance = new Banner();
        InterstitialAD.instance = new InterstitialAD();
        RewardAD.instance = new RewardAD();
        RewardInterstitialAD.instance = new RewardInterstitialAD();
        ads.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.initAdjustSdk();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every script handed to JavaScript so far. */
    static List<String> js() {
        return messages("Cocos2dxJavascriptJavaBridge");
    }

    /** How often this script was handed to JavaScript. */
    static int count(String script) {
        int n = 0;
        for (String js : js()) {
            if (js.equals(script)) n++;
        }
        return n;
    }

    static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    static boolean logged(String tag, String part) {
        for (String msg : messages(tag)) {
            if (msg.contains(part)) return true;
        }
        return false;
    }

    /** The one analytics line of the event, or null. */
    static String event(String name) {
        String found = null;
        for (String msg : messages("FirebaseAnalytics")) {
            if (msg.startsWith("logEvent " + name + " {")) found = msg;
        }
        return found;
    }

    /** The view of the window showing this text, or null. */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the ad activities that the game started, each over the last, as Android does (the one
     * under it pauses and stops), and gives the top one.
     */
    @SuppressWarnings("unchecked")
    static Activity ad() throws ClassNotFoundException {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            (ads.isEmpty() ? game : ads.get(ads.size() - 1)).pause().stop();
            Class<?> cls = Class.forName(started.getComponent().getClassName());
            ads.add(Robolectric.buildActivity((Class<? extends Activity>) cls, started).setup());
        }
        if (ads.isEmpty()) throw new AssertionError("no ad is showing");
        return ads.get(ads.size() - 1).get();
    }

    /** Presses the top ad's close button: its activity finishes, and the one under it comes back. */
    static void closeAd() throws ClassNotFoundException {
        View close = findByText(ad().getWindow().getDecorView(), "Close");
        close.performClick();
        ActivityController<? extends Activity> closed = ads.remove(ads.size() - 1);
        if (!closed.get().isFinishing()) throw new AssertionError("the ad did not close");
        closed.pause();
        (ads.isEmpty() ? game : ads.get(ads.size() - 1)).restart().resume();
        closed.stop().destroy();
        idle();
    }
}
