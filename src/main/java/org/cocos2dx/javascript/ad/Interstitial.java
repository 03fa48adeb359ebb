/*
 * Listens for the mediation SDK's interstitial events after initAD registers it. It turns them
 * into analytics and Adjust events and reports the end of each interstitial to ADManager. A failed
 * show reports interstitialClosed(false), and a normal close reports true.
 */
package org.cocos2dx.javascript.ad;

import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Interstitial implements InterstitialAdListener {
    public void initAD() {
        // The listener is registered through a static SDK call, so a later registration replaces
        // this one.
        InterstitialAd.setAdListener(this);
    }
    @Override
    public void onInterstitialAdAvailabilityChanged(boolean available) {
        if(available){
            AppActivity.logEvent("InterAD_ready", "");
        }
    }

    @Override
    public void onInterstitialAdShowFailed(Scene scene, com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
        // Reported as not shown, so the game can go on without waiting for a close.
        ADManager.instance.interstitialClosed(false);
        AppActivity.logEvent("InterAD_ShowFailed", "error,"+error.getErrorCode());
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

        // Guarded so that an exception in the game's close handling still lets the close event be
        // logged.
        try {
            ADManager.instance.interstitialClosed(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        AppActivity.logEvent("InterAD_Closed", "type,"+ AppActivity.getCurrentADType(1));
    }
}
