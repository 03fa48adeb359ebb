/*
 * Stand-in for the Mint mediation SDK's configuration (outside code, not rebuilt here): the
 * global limits and the placements by id (standin/StandInConfig fills it).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfig {
    private final Map<String, PlacementConfig> placements = new ConcurrentHashMap<>();
    private final AppConfig appConfig;
    private final int cacheSize;
    private final int maxRetry;
    private final int loadTimeoutMinutes;

    public AdConfig(AppConfig appConfig, int cacheSize, int maxRetry, int loadTimeoutMinutes) {
        this.appConfig = appConfig;
        this.cacheSize = cacheSize;
        this.maxRetry = maxRetry;
        this.loadTimeoutMinutes = loadTimeoutMinutes;
    }

    public Map<String, PlacementConfig> getPlacements() {
        return placements;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /** How long a loaded ad stays fresh before it is reloaded. */
    public int getLoadTimeoutMinutes() {
        return loadTimeoutMinutes;
    }

    /** No bidding in the stand-in, so no bid expiry. */
    public int getBidTimeoutMinutes() {
        return 0;
    }

    /** 0: a network's init is timed by the placement's pt instead. */
    public long getInitTimeout() {
        return 0;
    }
}
