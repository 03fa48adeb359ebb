/*
 * Handles rewarded-video events from the mediation SDK. It logs them, sends show and tap events
 * through AdjustManager, and reports availability and rewards to ADManager. The rewarded callback
 * only sets a flag, and ADManager.getReward runs when the video closes, so the reward arrives
 * after the player dismisses the ad.
 */
package org.cocos2dx.javascript.ad;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Rewarded implements RewardedVideoListener {
    public boolean rewarded = false;
    public boolean vedioToClose = false;

    public Rewarded(){
    }

    public void initAD() {
        // Must be called before any video callbacks can reach this object.
        RewardedVideoAd.setAdListener(this);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Only gains in availability are forwarded; a false value is ignored.
        if(available){
            ADManager.instance.rewardedLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdStarted(Scene scene) {
        AppActivity.logEvent("RewardAD_Started","");
        AppActivity.logEvent("iaa_revenue","");
    }

    @Override
    public void onRewardedVideoAdEnded(Scene scene) {
        AppActivity.logEvent("RewardAD_Ended","");
    }

    @Override
    public void onRewardedVideoAdShowed(Scene scene) {
        // Resetting both flags on show keeps a reward from a previous video from paying out for
        // this one.
        vedioToClose = false;
        rewarded = false;
        AppActivity.logEvent("RewardAD_Opened","type,"+ AppActivity.getCurrentADType(2));
        AdjustManager.instance.event(AdjustManager.video_show);
    }

    @Override
    public void onRewardedVideoAdRewarded(Scene scene) {
        rewarded = true;
        AppActivity.logEvent("RewardAD_Rewarded","");
    }

    @Override
    public void onRewardedVideoAdClicked(Scene scene) {
        AppActivity.logEvent("RewardAD_Clicked","type,"+ AppActivity.getCurrentADType(2));
        AdjustManager.instance.event(AdjustManager.video_tap);
    }

    @Override
    public void onRewardedVideoAdClosed(Scene scene) {
        // rewarded 1->false-关闭时已领取奖励
        if(rewarded){
            vedioToClose = true;
            ADManager.instance.getReward();
        }
        AppActivity.logEvent("RewardAD_close","type,"+ AppActivity.getCurrentADType(2));
        // Cleared after the check so each close pays out at most once.
        rewarded = false;
    }

    @Override
    public void onRewardedVideoAdShowFailed(Scene scene, Error error) {
        vedioToClose = false;
        rewarded = false;
        AppActivity.logEvent("RewardAD_ShowFailed","error,"+ error.getErrorCode());
    }
}
