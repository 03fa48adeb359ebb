/*
 * Receives rewarded-interstitial events from the mediation SDK, logs each one, and forwards
 * availability and earned rewards to ADManager. The reward callback only sets a flag, and the
 * reward is delivered when the ad closes. An ad closed without the reward callback pays nothing.
 */
package org.cocos2dx.javascript.ad;

import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.RewardedInterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.RewardedInterstitialListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

import org.cocos2dx.javascript.AppActivity;

public class RewardInterstitial implements RewardedInterstitialListener {
    public boolean rewarded = false;
    public boolean vedioToClose = false;

    public RewardInterstitial(){
    }

    public void initAD() {
        // Registers this object as the SDK listener for rewarded-interstitial ads; no callbacks
        // arrive before this call.
        RewardedInterstitialAd.setAdListener(this);
    }

    @Override
    public void onRewardedInterstitialAdAvailabilityChanged(boolean available) {
        // Only a true availability is forwarded; a loss of availability is not reported.
        if(available){
            ADManager.instance.rewardInterstitialLoaded();
        }
    }

    @Override
    public void onRewardedInterstitialAdClicked(Scene scene) {
        AppActivity.logEvent("RewardInterAD","action,click,type,addmove,adstatus,1");
    }

    @Override
    public void onRewardedInterstitialAdClosed(Scene scene) {
        // rewarded 1->false-关闭时已领取奖励
        if(rewarded){
            vedioToClose = true;
            ADManager.instance.getRewardInterstitialReward();
        }
        // Cleared after each close so a later ad cannot pay out from an earlier reward.
        rewarded = false;
        AppActivity.logEvent("RewardInterAD","action,closed,type,addmove,adstatus,1");
    }

    @Override
    public void onRewardedInterstitialAdShowFailed(Scene scene, Error error) {
        vedioToClose = false;
        rewarded = false;
        AppActivity.logEvent("RewardInterAD","action,showfailed,type,addmove,adstatus,1");
    }

    @Override
    public void onRewardedInterstitialAdShowed(Scene scene) {
        // Both flags reset when a new ad shows, so state from a previous ad does not carry over.
        vedioToClose = false;
        rewarded = false;
        AppActivity.logEvent("RewardInterAD","action,show,type,addmove,adstatus,1");
    }

    @Override
    public void onRewardedInterstitialAdRewarded(Scene scene) {
        rewarded = true;
    }
}
