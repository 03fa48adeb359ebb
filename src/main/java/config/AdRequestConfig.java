package config;

import android.content.Context;

import com.xiaomi.ggsdk.R;

/**
 * Addresses of the ad server, read from the settings (res/values/mi_gg_settings.xml) by
 * MiGlobalGameSdk.init; null before it, so a request then fails like an unreachable server.
 */
public final class AdRequestConfig {
    /** The ad config. */
    public static String CONFIG_URL;
    /** Icon, icons and interstitial materials (by position). */
    public static String DEFAULT;
    public static String SPLASH_AD_URL;
    public static String FEEDBACK_URL;

    private AdRequestConfig() {
    }

    public static void init(Context context) {
        CONFIG_URL = context.getString(R.string.mi_gg_ad_config_url);
        DEFAULT = context.getString(R.string.mi_gg_ad_url);
        SPLASH_AD_URL = context.getString(R.string.mi_gg_splash_ad_url);
        FEEDBACK_URL = context.getString(R.string.mi_gg_feedback_url);
    }
}
