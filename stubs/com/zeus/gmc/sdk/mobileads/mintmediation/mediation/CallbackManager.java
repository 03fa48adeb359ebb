/*
 * Stand-in for the Mint mediation SDK's callback registry (outside code, not rebuilt here): the
 * native callback last registered for each placement.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private final Map<String, NativeAdCallback> nativeCallbacks = new ConcurrentHashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void addNativeAdCallback(String placementId, NativeAdCallback callback) {
        nativeCallbacks.put(placementId, callback);
    }
}
