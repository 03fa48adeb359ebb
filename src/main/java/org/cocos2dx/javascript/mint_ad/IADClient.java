/*
 * Callbacks for reporting rewards, loaded ads and closed interstitials to the host.
 */
package org.cocos2dx.javascript.mint_ad;

public interface IADClient {
    void getRewarded();

    void getRewardedInterstitial();

    void rewardedLoaded();

    void bannerLoaded();

    void interstitialClosed(boolean hasPlay);

    void rewardInterstitialLoaded();
}
