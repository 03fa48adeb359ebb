/*
 * Receives interstitial events from the Mint SDK once initAD registers it, and records them in
 * analytics and Adjust. Each close or show failure is reported to ADManager with a played flag:
 * true on close, false on failure.
 */
package org.cocos2dx.javascript.mint_ad;

import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Interstitial implements InterstitialAdListener {

    public void initAD() {
        InterstitialAd.setAdListener(this);
    }

    @Override
    public void onInterstitialAdShowFailed(Scene scene, com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
        //通知播放失败
        ADManager.instance.interstitialClosed(false);
        AppActivity.logEvent("InterAD_ShowFailed", "error," + error.getErrorCode());
    }

    @Override
    public void onInterstitialAdClicked(Scene scene) {
        AdjustManager.instance.event(AdjustManager.interstitial_tap);
        AppActivity.logEvent("InterAD_Clicked", "type," + AppActivity.getCurrentADType(1));
    }

    @Override
    public void onInterstitialAdShowed(Scene scene) {
        AdjustManager.instance.event(AdjustManager.interstitial_show);
        AppActivity.logEvent("InterAD_show", "type," + AppActivity.getCurrentADType(1));
    }

    @Override
    public void onInterstitialAdClosed(Scene scene) {
        //通知播放成功
        try {
            // A close counts as a played ad. An exception from the client is caught here, so the
            // close event below is still logged.
            ADManager.instance.interstitialClosed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppActivity.logEvent("InterAD_Closed", "type," + AppActivity.getCurrentADType(1));
    }

    @Override
    public void onInterstitialAdAvailabilityChanged(boolean isCanDisplay) {
        // Only a change to available is logged; becoming unavailable is ignored.
        if (isCanDisplay) {
            AppActivity.logEvent("InterAD_ready", "");
        }
    }
}
