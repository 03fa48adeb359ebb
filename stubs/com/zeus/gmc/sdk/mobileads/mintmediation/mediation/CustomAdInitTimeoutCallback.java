/*
 * Stand-in for the Mint mediation SDK's network-init callback (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public interface CustomAdInitTimeoutCallback {
    void onAdapterInitFailed(int mediationId, AdapterError error);

    void onAdapterInitSucceed(int mediationId);

    void onAdapterInitTimeout(int mediationId, AdapterError error);
}
