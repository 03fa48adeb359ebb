/*
 * Stand-in for the Mint mediation SDK's impression listener (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.impression;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData data);
}
