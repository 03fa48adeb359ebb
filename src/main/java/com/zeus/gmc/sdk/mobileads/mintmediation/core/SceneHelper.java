/*
 * Resolves a placement's scene from the app's placement config and checks whether rate limits
 * block that scene, reporting either outcome as an event.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.AdRateUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MediationConfigs;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.SceneUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.event.EventReporter;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

public abstract class SceneHelper {

    /**
     * The placement-only variants in this class return null and false; the lookups are done by the
     * protected appId overloads.
     */
    public static Scene getSceneInfo(String placement) {
        return null;
    }

    public static boolean isSceneCapped(String placement) {
        return false;
    }

    protected static Scene getSceneInfo(int appId, String placementId) {
        PlacementConfig placementConfig = MediationConfigs.getPlacementConfig(appId);
        return SceneUtil.getScene(placementConfig, placementId);
    }

    protected static boolean isSceneCapped(int appId, String placement) {
        PlacementConfig placementConfig = MediationConfigs.getPlacementConfig(appId);
        Scene scene = SceneUtil.getScene(placementConfig, placement);
        // When the config or scene is missing, the check and the event still run with an empty
        // placement id and scene id 0. The result is both reported and returned.
        boolean capped = AdRateUtil.shouldBlockScene(
                placementConfig != null ? placementConfig.getPlacementId() : "", scene);
        int sceneId = scene == null ? 0 : scene.getId();
        String placementId = placementConfig == null ? "" : placementConfig.getPlacementId();
        if (capped) {
            EventReporter.getInstance().reportSceneCapped(placementId, sceneId);
        } else {
            EventReporter.getInstance().reportSceneNotCapped(placementId, sceneId);
        }
        return capped;
    }
}
