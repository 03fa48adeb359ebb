package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.admob.banner.Banner;
import org.cocos2dx.javascript.admob.interstitial.InterstitialAD;
import org.cocos2dx.javascript.admob.reward.RewardAD;
import org.cocos2dx.javascript.admob.rewardInterstitial.RewardInterstitialAD;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the game's JavaScript side in tests: starts the app and reads what the bridge hands back. */
final class Bridge {
    private Bridge() {
    }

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
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.initAdjustSdk();
        idle();
        return controller;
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

    /** Presses the placeholder ad's close button. */
    static void closeAd(AppActivity activity) {
        View close = findByText(activity.getWindow().getDecorView(), "Close");
        if (close == null) throw new AssertionError("no ad is showing");
        close.performClick();
        idle();
    }
}
