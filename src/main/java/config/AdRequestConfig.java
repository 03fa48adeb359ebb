package config;

import com.xiaomi.ggsdk.MiGlobalGameSdk;
import com.xiaomi.ggsdk.R;

/**
 * Addresses of the ad server, read from the settings (res/values/mi_gg_settings.xml) once the SDK
 * is initialised.
 */
public final class AdRequestConfig {
    /** The ad config. */
    public static final String CONFIG_URL = setting(R.string.mi_gg_ad_config_url);
    /** Icon, icons and interstitial materials (by position). */
    public static final String DEFAULT = setting(R.string.mi_gg_ad_url);
    public static final String SPLASH_AD_URL = setting(R.string.mi_gg_splash_ad_url);
    public static final String FEEDBACK_URL = setting(R.string.mi_gg_feedback_url);

    private AdRequestConfig() {
    }

    private static String setting(int id) {
        return MiGlobalGameSdk.getApplicationContext().getString(id);
    }
}
