/*
 * Tracks the rewarded video from Mint SDK callbacks once initAD registers it. The rewarded flag is
 * set when the SDK grants a reward and is read when the video closes. Only a close after a reward
 * calls ADManager.getReward and sets vedioToClose, which ADManager.isRewardClosing exposes.
 * Showing the video or failing to show it clears both flags.
 */
package org.cocos2dx.javascript.mint_ad;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Rewarded implements RewardedVideoListener {


    /**
     * Public so that ADManager.showRewardVedio can clear it before each show.
     */
    public boolean rewarded = false;
    public boolean vedioToClose = false;

    public void initAD() {
        RewardedVideoAd.setAdListener(this);
    }


    @Override
    public void onRewardedVideoAdShowFailed(Scene scene, com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
        vedioToClose = false;
        rewarded = false;
        AppActivity.logEvent("RewardAD_ShowFailed", "error," + error.getErrorCode());
    }

    @Override
    public void onRewardedVideoAdClosed(Scene scene) {
        // For example, shown then rewarded then closed grants the reward once. Shown then closed
        // without a reward only logs the close, and vedioToClose stays false.
        if (rewarded) {
            vedioToClose = true;
            ADManager.instance.getReward();
        }
        AppActivity.logEvent("RewardAD_close", "type," + AppActivity.getCurrentADType(2));
        // Cleared after the close so a later close cannot grant the same reward again.
        rewarded = false;
    }

    @Override
    public void onRewardedVideoAdEnded(Scene scene) {
        AppActivity.logEvent("RewardAD_Ended", "");
    }

    @Override
    public void onRewardedVideoAdClicked(Scene scene) {
        AppActivity.logEvent("RewardAD_Clicked", "type," + AppActivity.getCurrentADType(2));
        AdjustManager.instance.event(AdjustManager.video_tap);

    }

    @Override
    public void onRewardedVideoAdStarted(Scene scene) {
        AppActivity.logEvent("RewardAD_Started", "");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean isCanDisplay) {
        if (isCanDisplay) {
            // Only becoming available is forwarded, as ADManager.rewardedLoaded; becoming
            // unavailable is ignored.
            ADManager.instance.rewardedLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdShowed(Scene scene) {
        vedioToClose = false;
        rewarded = false;
        AppActivity.logEvent("RewardAD_Opened", "type," + AppActivity.getCurrentADType(2));
        AdjustManager.instance.event(AdjustManager.video_show);
    }

    @Override
    public void onRewardedVideoAdRewarded(Scene scene) {
        rewarded = true;
        AppActivity.logEvent("RewardAD_Rewarded", "");
    }
}
