/*
 * Stand-in for the Mint mediation SDK's entry point (outside code, not rebuilt here): init puts the
 * stand-in configuration in place (standin/StandInConfig), loads the preloaded full-screen types
 * and reports success on the main thread; the privacy flags are logged; onResume tells the SDK the
 * app's current activity.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.standin.FullScreenSlot;
import com.zeus.gmc.sdk.mobileads.mintmediation.standin.StandInConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SdkUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.CacheManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder;

public final class MintAds {
    public enum PRELOAD_AD_TYPE {
        INTERSTITIAL, REWARDED_VIDEO, REWARDED_INTERSTITIAL
    }

    private static volatile boolean initialized;

    public static void init(InitOptions options, InitCallback callback) {
        SdkUtil.printApiLog("init", options.getAppKey());
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(options.getAppKey())) {
            main.post(() -> callback.onError(ErrorBuilder.build(131, "Init Failed: empty app key", -1)));
            return;
        }
        if (!initialized) {
            CacheManager.getInstance().put("Config", StandInConfig.create());
            initialized = true;
        }
        for (PRELOAD_AD_TYPE type : options.getPreloadAdTypes()) {
            switch (type) {
                case INTERSTITIAL:
                    FullScreenSlot.INTERSTITIAL.load();
                    break;
                case REWARDED_VIDEO:
                    FullScreenSlot.REWARDED_VIDEO.load();
                    break;
                default:
                    FullScreenSlot.REWARDED_INTERSTITIAL.load();
            }
        }
        main.post(callback::onSuccess);
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setGDPRConsent(boolean consent) {
        SdkUtil.printApiLog("setGDPRConsent", consent);
    }

    public static void setUSPrivacyLimit(boolean limit) {
        SdkUtil.printApiLog("setUSPrivacyLimit", limit);
    }

    public static void setAgeRestricted(boolean restricted) {
        SdkUtil.printApiLog("setAgeRestricted", restricted);
    }

    /** The placeholder ads hold no players or timers to pause. */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
        ContextProvider.INSTANCE.registerAppCallback(activity);
    }
}
