/*
 * Declares the ad-result callbacks a client receives: rewards, loads, interstitial closes.
 */
package org.cocos2dx.javascript.ad;

public interface IADClient {
    void getRewarded();

    void rewardedLoaded();

    void interstitialClosed(boolean show);

    void bannerLoaded();

    void rewardInterstitialLoaded();

    public  void getRewardedInterstitial();

}
