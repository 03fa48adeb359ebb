/*
 * Stand-in for the Mint mediation SDK's configuration lookups (outside code, not rebuilt here):
 * placements come from the configuration in CacheManager ("Config").
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.CacheManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;

import java.util.HashMap;
import java.util.Map;

public final class MediationConfigs {
    /** Names of the ad types, by the type number a placement carries. */
    private static final String[] AD_TYPE_NAMES = {"Banner", "Native", "RewardedVideo", "Interstitial",
            "Splash", "RewardedInterstitial"};

    public static PlacementConfig getPlacement(String placementId) {
        AdConfig config = CacheManager.getInstance().get("Config", AdConfig.class);
        return config == null || placementId == null ? null : config.getPlacements().get(placementId);
    }

    public static PlacementConfig getPlacementConfig(String placementId) {
        return getPlacement(placementId);
    }

    /** Load settings for one instance, handed to the manager's loadInstance. */
    public static Map<String, Object> build(Instance instance, MintBidResponse bid) {
        Map<String, Object> configs = new HashMap<>();
        configs.put("instanceKey", instance.getKey());
        if (bid != null) {
            configs.put("bidPrice", bid.getPrice());
        }
        return configs;
    }

    /** Extras handed to the network adapter with a load. */
    public static Map<String, String> buildAdapterExtras(String placementId, Instance instance, Object extra,
                                                         NativeAdOptions options) {
        Map<String, String> extras = new HashMap<>();
        extras.put("placementId", placementId);
        extras.put("instanceKey", instance.getKey());
        return extras;
    }

    public static String getAdTypeName(int type) {
        return type >= 0 && type < AD_TYPE_NAMES.length ? AD_TYPE_NAMES[type] : "Unknown";
    }
}
