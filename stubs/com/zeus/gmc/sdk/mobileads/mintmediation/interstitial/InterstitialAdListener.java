/*
 * Stand-in for the Mint mediation SDK's interstitial listener (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

public interface InterstitialAdListener {
    void onInterstitialAdAvailabilityChanged(boolean available);

    void onInterstitialAdShowed(Scene scene);

    void onInterstitialAdShowFailed(Scene scene, Error error);

    void onInterstitialAdClicked(Scene scene);

    void onInterstitialAdClosed(Scene scene);
}
