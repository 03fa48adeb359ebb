/*
 * Stand-in for the Mint mediation SDK's network names (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.standin.StandInConfig;

public final class AdNetworkInfo {
    public static String getMediaitonNameById(int mediationId) {
        return mediationId == StandInConfig.NETWORK_ID ? StandInConfig.NETWORK_NAME : "unknown";
    }
}
