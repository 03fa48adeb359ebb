/*
 * Stand-in for the Mint mediation SDK's interstitial instance (outside code, not rebuilt here):
 * release drops its loaded ad.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.imp.interstitialad;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

public class InterstitialInstance extends Instance {
    public void release() {
        setObject(null);
        setMediationState(MediationState.NOT_AVAILABLE);
    }
}
