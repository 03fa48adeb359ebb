/*
 * Keeps a splash ad loaded with the mediation SDK and logs its show, click, close and show-failure
 * events. Each dismissal or failed show starts a new load so another splash is ready. A failed
 * load does not retry.
 */
package org.cocos2dx.javascript.ad;

import com.zeus.gmc.sdk.mobileads.mintmediation.splash.SplashAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.splash.SplashAdListener;

import org.cocos2dx.javascript.AppActivity;

public class Splash implements SplashAdListener {

    public Splash(){
    }

    public void initAD() {
        // The listener is set before loadAd so that load results reach this object.
        SplashAd.setSplashAdListener(this);
        SplashAd.loadAd();
    }

    @Override
    public void onSplashAdLoad() {}

    @Override
    public void onSplashAdShowed(String adId) {
        AppActivity.logEvent("SplashAD","action,show,type,sleep,adstatus,1");
    }

    @Override
    public void onSplashAdFailed(String adId) {
    }

    @Override
    public void onSplashAdShowFailed(String adId, String reason) {
        SplashAd.loadAd();
        AppActivity.logEvent("SplashAD","action,showfailed,type,sleep,adstatus,1");
    }

    @Override
    public void onSplashAdDismissed(String adId) {
        SplashAd.loadAd();
        AppActivity.logEvent("SplashAD","action,closed,type,sleep,adstatus,1");
    }

    @Override
    public void onSplashAdClicked(String adId) {
        AppActivity.logEvent("SplashAD","action,click,type,sleep,adstatus,1");
    }

    @Override
    public void onSplashAdTick(long currentTime) {}
}
