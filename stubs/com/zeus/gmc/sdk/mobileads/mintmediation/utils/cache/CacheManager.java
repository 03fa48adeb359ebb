/*
 * Stand-in for the Mint mediation SDK's cache (outside code, not rebuilt here): values in memory by
 * key; "Config" holds the stand-in configuration that MintAds.init puts there.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public <T> T get(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
