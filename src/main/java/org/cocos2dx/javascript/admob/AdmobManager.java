/*
 * Singleton that starts the Mobile Ads SDK and routes the game's ad requests to per-format
 * singletons. init stores whether a banner is wanted and calls MobileAds.initialize. The reward,
 * interstitial, rewarded-interstitial, native and optional banner formats are set up only after
 * the SDK reports completion. Show methods check readiness, post the actual show to the UI thread
 * and return at once, so true means a show was scheduled, not that it succeeded. Reward and close
 * results are forwarded to the AppActivity instance.
 */
package org.cocos2dx.javascript.admob;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.banner.Banner;
import org.cocos2dx.javascript.admob.interstitial.InterstitialAD;
import org.cocos2dx.javascript.admob.reward.RewardAD;
import org.cocos2dx.javascript.admob.rewardInterstitial.RewardInterstitialAD;

public class AdmobManager {
    /**
     * Created eagerly at class load, and the constructor is private, so this is the only instance.
     */
    public static AdmobManager instance = new AdmobManager();

    private	String requireAD;
    private final String FALLBACK_USER_ID = "userId";
    private boolean _containBanner = false;
    private Native nativeAd;

    private AdmobManager(){
        requireAD = ",LevelLose,level_lose_again,LevelWin,WinRestart,";
    }

    public void init(boolean containBanner){
        _containBanner = containBanner;

        nativeAd = new Native();
        AppActivity.logEvent("Init_times","");
        // Format setup is deferred to the completion callback, so no format singleton is
        // initialized until the SDK reports it has finished.
        MobileAds.initialize(getClient(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                initAdFormats();
            }
        });

    }

    private void initAdFormats(){
        System.out.println("==============admobmedation-Banner 初始化");
        RewardAD.instance.initAD();
        InterstitialAD.instance.initAD();
        RewardInterstitialAD.instance.initAD();
        nativeAd.initAD();
        // The banner is set up only when init was called with true.
        if(_containBanner){
            Banner.instance.initAD();
        }
    }

    /**
     * Returns the static activity field, so the manager works only after AppActivity.appActivity
     * is set.
     */
    public AppActivity getClient(){
        return AppActivity.appActivity;
    }

    /**
     * 显示广告位
     * @param show  是否显示
     * @param position  出现位置
     */
    public void displayBannerAD(boolean show,int position){
        Banner.instance.displayBannerAD(show,position);
    }

    /**
     * 检查插屏广告是否准备就绪
     */
    public static boolean isInterstitialLoaded(){
        return InterstitialAD.instance.isLoaded();
    }
    public static boolean isRewardVedioLoaded(){
        return RewardAD.instance.isLoaded();
    }
    /**
     * 检查激励插屏广告是否准备就绪
     */
    public static boolean isRewardInterstitialVedioLoaded(){
        return RewardInterstitialAD.instance.isLoaded();
    }
    public static boolean isSplashAdLoaded(){
        return InterstitialAD.instance.isLoaded();
    }
    /**
     * 播放插屏
     * @return              是否成功播放插屏广告
     */
    public boolean showInterstitial(final String placementId){
        System.out.println("ironsource---showInterstitialAD ----- 播放插屏----");
        if(isInterstitialLoaded()){
            getClient().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        InterstitialAD.instance.show();
                    }catch (Exception e){
                        // If show throws, the game is told the interstitial closed without reward,
                        // so it still receives a close result.
                        getClient().interstitialClosed(false);
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }else{
            // 插屏加载失败使用原生
            if(AppActivity.isNativeOpen == 1 && nativeAd.isLoaded()){
                return true;
            }
            getClient().interstitialClosed(false);
            return false;
        }
    }

    /**
     * 播放视频
     */
    public boolean showRewardVedio(final String placementId){
        // Unlike showInterstitial, a failure here sends no close callback. The exception is only
        // printed, after true has already been returned.
        if(isRewardVedioLoaded()){
            getClient().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        RewardAD.instance.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }else{
            return false;
        }
    }
    /**
     * 播放视频
     */
    public boolean showRewardInterVedio(final String placementId){
        if(isRewardInterstitialVedioLoaded()){
            getClient().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        RewardInterstitialAD.instance.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }else{
            return false;
        }
    }

    public void getReward(){
        getClient().getRewarded();
    }
    public void getRewardInterstitialReward(){
        getClient().getRewardedInterstitial();
    }

    /**
     * 插屏广告播放结束回调
     * @param reward    激励广告与插屏广告的区别-奖励
     */
    public void interstitialClosed(boolean reward){
        getClient().interstitialClosed(reward);
    }

    public void rewardedLoaded(){
        getClient().rewardedLoaded();
    }

    /**
     * Reuses the interstitial path, so splash readiness and display follow the interstitial ad.
     */
    public void showSplashAd(){
        showInterstitial(null);
    }

}
