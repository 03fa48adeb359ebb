/*
 * Drives the mediation SDK. init creates the format listeners, starts SDK initialisation with
 * rewarded interstitial, rewarded video and interstitial preloading, and registers the listeners
 * at once. Splash and native loading wait for the SDK's success callback. The static ready checks
 * read the SDK's static state, and the native ad serves as an interstitial fallback when
 * AppActivity.isNativeOpen is 1. Show methods return at once with whether an ad was ready and post
 * the actual show to the UI thread, so results arrive later through the listeners. A banner exists
 * only when init received true.
 */
package org.cocos2dx.javascript.ad;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.RewardedInterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.splash.SplashAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoAd;

import org.cocos2dx.javascript.AppActivity;

public class MintAdManager {
    public static MintAdManager instance = new MintAdManager();

    private Banner banner;
    private Rewarded rewarded;
    private RewardInterstitial rewardInterstitial;
    private Interstitial interstitial;
    private final String FALLBACK_USER_ID = "userId";
    private boolean _containBanner = false;

    private Splash splash;
    private Native nativeAd;

    private MintAdManager() {
    }

    /**
     * Reads instance.nativeAd when the SDK interstitial isn't ready and isNativeOpen is 1, so init
     * must have run first.
     */
    public static boolean isInterstitialLoaded() {
        System.out.println("=======------====插屏Ready========-----======" + InterstitialAd.isReady());
        if(InterstitialAd.isReady()){
            return true;
        }else {
            if(AppActivity.isNativeOpen == 1){
                return instance.nativeAd.isLoaded();
            }else {
                return false;
            }
        }
    }

    public static boolean isRewardInterstitialVedioLoaded(){
        System.out.println("=======------====激励插屏视频Ready========-----======" + RewardedInterstitialAd.isReady());
        return  RewardedInterstitialAd.isReady();
    }

    public static boolean isRewardVedioLoaded(){
        System.out.println("=======------====视频Ready========-----======" + RewardedVideoAd.isReady());
        return  RewardedVideoAd.isReady();
    }

    public static boolean isSplashAdLoaded(){
        System.out.println("=======------====开屏广告Ready========-----======" + SplashAd.isReady());
        // Asking also starts a splash load when none is ready. The result is the readiness read
        // right after that request.
        if(!SplashAd.isReady()){
            SplashAd.loadAd();
        }
        return  SplashAd.isReady();
    }

    /**
     * Registers the rewarded, interstitial and rewarded-interstitial listeners and the native ad.
     * The banner is built and its first load requested only when init received true.
     */
    private void initAdFormats() {
        rewarded.initAD();
        interstitial.initAD();
        rewardInterstitial.initAD();
        nativeAd.initAD(getClient());
        if (_containBanner){
            banner = new Banner();
            banner.initAD();
        }
        if(_containBanner)
            banner.load();

    }

    public void loadBanner(){
        banner.load();
    }

    public void showSplashAd(){
        SplashAd.showAd(getClient());
    }

    //激励插屏视频广告
    public boolean showRewardInterVedio(String placement) {
        // Clears the listener's rewarded flag on every attempt, even when no ad is ready.
        rewardInterstitial.rewarded = false;
        // Returns true as soon as an ad is ready; an exception from the posted showAd is only
        // printed, so the caller still sees true.
        if(isRewardInterstitialVedioLoaded()){
            getClient().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RewardedInterstitialAd.showAd();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }else {
            return false;
        }
    }

    private String requireAD = ",LevelLose,level_lose_again,LevelWin,WinRestart,";

    //激励视频广告
    public boolean showRewardVedio(String placement) {
        rewarded.rewarded = false;
        if(isRewardVedioLoaded()){
            getClient().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RewardedVideoAd.showAd();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    //插屏
    public boolean showInterstitial(String placement) {
        System.out.println("ironsource---showInterstitialAD ----- 播放插屏----");
        // Tries the SDK interstitial first, then the native ad when isNativeOpen is 1 and it is
        // loaded. When neither is available, interstitialClosed(false) is sent right away, so the
        // game gets an answer in every case.
        if (InterstitialAd.isReady()) {
            getClient().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        InterstitialAd.showAd();
                    }catch (Exception e){
                        // An exception from the posted show also counts as not shown.
                        ADManager.instance.interstitialClosed(false);
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }else if(AppActivity.isNativeOpen == 1 && nativeAd.isLoaded()){
            getClient().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        nativeAd.show();
                    }catch (Exception e){
                        ADManager.instance.interstitialClosed(false);
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        ADManager.instance.interstitialClosed(false);
        return false;
    }

    //初始化接口
    public void init(boolean cBanner) {
        _containBanner = cBanner;
        rewarded = new Rewarded();
        interstitial = new Interstitial();
        rewardInterstitial = new RewardInterstitial();
        splash = new Splash();
        nativeAd = new Native();
        String appKey = getClient().getString(R.string.MI_AD_KEY);
        // Consent is set before MintAds.init so it is in place for initialisation.
        MintAds.setGDPRConsent(true);
        InitOptions initOptions = new InitOptions.Builder()
                .appKey(appKey)
                .preloadAdTypes(MintAds.PRELOAD_AD_TYPE.REWARDED_INTERSTITIAL,MintAds.PRELOAD_AD_TYPE.REWARDED_VIDEO,MintAds.PRELOAD_AD_TYPE.INTERSTITIAL)//预加载三种广告
                .build();
        AppActivity.logEvent("Init_times","" );
        // Asynchronous: onError only logs, and the format listeners are registered below whether
        // or not initialisation succeeds.
        MintAds.init(initOptions, new InitCallback() {
            @Override
            public void onError(com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
                AppActivity.logEvent("InitFailed_times","" );
                System.out.println("=======------====初始化失败时触发========-----======");
            }

            @Override
            public void onSuccess() {
                System.out.println("=====-----======初始化成功时触发=======-----=======");
                // 1.初始化开屏广告
                splash.initAD();
                nativeAd.load();
            }
        });
        // Runs right after MintAds.init returns, without waiting for either callback.
        this.initAdFormats();
    }

    public boolean isRewardClosing(){
        // Needs init to have created rewarded.
        return rewarded.vedioToClose;
    }

    public void displayBannerAD(boolean show,int layout) {
        // banner stays null unless init was called with true, so banner requests are then ignored.
        if (banner == null) return;
        banner.displayBannerAD(show,layout);
    }

    public AppActivity getClient() {
        return AppActivity.appActivity;
    }
}
