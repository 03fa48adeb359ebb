/*
 * Stand-in for the Mint mediation SDK's native ad listener (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

public interface NativeAdListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdClicked();
}
