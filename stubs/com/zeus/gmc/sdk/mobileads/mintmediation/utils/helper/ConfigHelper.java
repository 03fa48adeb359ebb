/*
 * Stand-in for the Mint mediation SDK's configuration access (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.CacheManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AppConfig;

public final class ConfigHelper {
    public static AppConfig getAppConfig() {
        AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
        return config == null ? null : config.getAppConfig();
    }
}
