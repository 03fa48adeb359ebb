/*
 * Part of the Mint mediation SDK stand-in (the SDK is outside code, not rebuilt here): the
 * configuration its server would send. It holds the native placement the app asks for ("874"),
 * served by one stand-in network (StandInNativeAdapter). There is no mediation server.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.standin;

import com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.nativead.NativeInstance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AppConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;

import java.util.Locale;

public final class StandInConfig {
    public static final int NETWORK_ID = 1;
    public static final String NETWORK_NAME = "StandIn";
    /** Ad type number of a native placement (see MediationConfigs.getAdTypeName). */
    public static final int NATIVE = 1;

    /** Cache size 1, one retry pass, loaded ads refreshed after 60 minutes. */
    public static AdConfig create() {
        AdConfig config = new AdConfig(new AppConfig(Locale.getDefault().getCountry(), 0), 1, 1, 60);
        PlacementConfig placement = nativePlacement("874", 1);
        config.getPlacements().put(placement.getId(), placement);
        return config;
    }

    /** A native placement with one instance of the stand-in network. */
    private static PlacementConfig nativePlacement(String placementId, int instanceId) {
        PlacementConfig placement = new PlacementConfig(placementId, NATIVE);
        NativeInstance instance = new NativeInstance();
        instance.setId(instanceId);
        instance.setKey("standin-native-" + instanceId);
        instance.setMediationId(NETWORK_ID);
        instance.setPlacementId(placementId);
        instance.setAdapter(new StandInNativeAdapter());
        placement.addInstance(instance);
        return placement;
    }
}
