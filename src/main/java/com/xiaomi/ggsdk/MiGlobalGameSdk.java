/*
 * Holds SDK-wide static state: the secret key and application context set by init, a debug flag,
 * and ad-config queries passed to AdConfigManager.INSTANCE. init must run before getSecretKey,
 * which throws otherwise. Besides storing the key, init sets up AdRequestConfig with the
 * application context and records a Sdk_Init event.
 */
package com.xiaomi.ggsdk;

import adconfig.AdConfigManager;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import config.AdRequestConfig;

import stats.AdStats;

@Keep
public final class MiGlobalGameSdk {

    private static boolean sDebug = false;

    private static String sSecretKey;

    private static Context sApplicationContext;

    public static void init(@NonNull Context context, @NonNull String key) {
        sSecretKey = key;
        // Keeps the application context rather than the caller's, so no Activity is held by a
        // static field.
        sApplicationContext = context.getApplicationContext();
        AdRequestConfig.init(sApplicationContext);
        AdStats.trackEvent("Sdk_Init", null);
    }

    /**
     * The debug flag is set only after the two-argument init returns, so it still has its earlier
     * value during that init.
     */
    public static void init(@NonNull Context context, @NonNull String key, boolean debug) {
        init(context, key);
        sDebug = debug;
    }

    private MiGlobalGameSdk() {
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isSandbox() {
        return false;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static String getSecretKey() {
        if (sSecretKey == null)
            throw new RuntimeException("please call MiGlobalGameSdk.init() first");
        return sSecretKey;
    }

    public static void loadAdConfig(AdConfigListener listener) {
        AdConfigManager.INSTANCE.load(listener);
    }

    /**
     * Ready once AdConfigManager holds a non-null config, which happens after loadAdConfig
     * completes.
     */
    public static boolean isAdConfigReady() {
        return AdConfigManager.INSTANCE.config != null;
    }

    /**
     * Answers false instead of failing when the config has not loaded yet.
     */
    public static boolean isAdEnable() {
        if (!isAdConfigReady()) {
            return false;
        }
        return AdConfigManager.INSTANCE.getConfig().enabled;
    }

}
