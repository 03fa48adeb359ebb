/*
 * Stand-in for the Mint mediation SDK's network init (outside code, not rebuilt here): the one
 * stand-in network starts at once; any other network id has no adapter and fails.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitTimeoutCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.standin.StandInConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AdapterUtil {
    private static final Set<Integer> STARTED = new CopyOnWriteArraySet<>();

    public static boolean isAdNetworkInitSucceed(int mediationId) {
        return STARTED.contains(mediationId);
    }

    public static void initAdNetworkWithDefaultConfig(Context context, int mediationId, long timeout,
                                                      CustomAdInitTimeoutCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mediationId == StandInConfig.NETWORK_ID) {
                STARTED.add(mediationId);
                callback.onAdapterInitSucceed(mediationId);
            } else {
                callback.onAdapterInitFailed(mediationId, new AdapterError("no adapter for network " + mediationId));
            }
        });
    }
}
