/*
 * Stand-in for the Mint mediation SDK's rewarded interstitial listener (outside code, not rebuilt
 * here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

public interface RewardedInterstitialListener {
    void onRewardedInterstitialAdAvailabilityChanged(boolean available);

    void onRewardedInterstitialAdShowed(Scene scene);

    void onRewardedInterstitialAdShowFailed(Scene scene, Error error);

    void onRewardedInterstitialAdClicked(Scene scene);

    void onRewardedInterstitialAdClosed(Scene scene);

    void onRewardedInterstitialAdRewarded(Scene scene);
}
