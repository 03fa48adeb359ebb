/*
 * Stand-in for the Mint mediation SDK's frequency capping (outside code, not rebuilt here): the
 * stand-in's placements, instances and scenes carry no caps, so nothing is blocked.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

public final class AdRateUtil {
    public static boolean shouldBlockInstance(String key, Instance instance) {
        return false;
    }

    public static boolean shouldBlockPlacement(PlacementConfig placement) {
        return false;
    }

    public static boolean shouldBlockScene(String placementId, Scene scene) {
        return false;
    }
}
