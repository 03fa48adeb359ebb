/*
 * Stand-in for the Mint mediation SDK's frequency capping (outside code, not rebuilt here): shows
 * are counted per placement id + instance key, and an instance with a cap is blocked once its
 * count reaches it. The stand-in's placements and scenes carry no caps.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdRateUtil {
    private static final Map<String, Integer> SHOWS = new ConcurrentHashMap<>();

    public static void onInstanceShowed(String key) {
        SHOWS.merge(key, 1, Integer::sum);
    }

    public static boolean shouldBlockInstance(String key, Instance instance) {
        int cap = instance.getFrequencyCap();
        return cap > 0 && SHOWS.getOrDefault(key, 0) >= cap;
    }

    public static boolean shouldBlockPlacement(PlacementConfig placement) {
        return false;
    }

    public static boolean shouldBlockScene(String placementId, Scene scene) {
        return false;
    }
}
