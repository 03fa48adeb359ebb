/*
 * Stand-in for the Mint mediation SDK's splash listener (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.splash;

public interface SplashAdListener {
    void onSplashAdLoad();

    void onSplashAdFailed(String adId);

    void onSplashAdShowed(String adId);

    void onSplashAdShowFailed(String adId, String reason);

    void onSplashAdClicked(String adId);

    void onSplashAdDismissed(String adId);

    void onSplashAdTick(long currentTime);
}
