/*
 * Stand-in for the Mint mediation SDK's scene lookup (outside code, not rebuilt here): each
 * stand-in placement has one scene, found by its name or by no name.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

public final class SceneUtil {
    public static Scene getScene(PlacementConfig placement, String sceneName) {
        Scene scene = placement.getScene();
        return TextUtils.isEmpty(sceneName) || sceneName.equals(scene.getName()) ? scene : null;
    }
}
