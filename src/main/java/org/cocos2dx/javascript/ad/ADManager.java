/*
 * Routes every ad request to one of two backends, chosen by the type string given to init, and
 * passes ad results back to the game activity. The static _type is shared by the static ready
 * checks and the instance show methods. Before init, or when the type matches neither constant,
 * every ready check and show method returns false, and the banner and splash calls do nothing.
 * Listener classes call the single instance to forward callbacks to AppActivity.appActivity.
 */
package org.cocos2dx.javascript.ad;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.admob.AdmobManager;

public class ADManager  {
    public static String AD_Mint = "mint";    //中介平台
    public static String AD_ADMOB = "admob";  //admob 平台

    /**
     * Written only by init; a later init call switches every later call to the other backend.
     */
    private static String _type;


    /**
     * The callback relays below all read the activity through getClient, so they need
     * AppActivity.appActivity to be set before any ad event arrives.
     */
    public  void getReward(){     //播放视频广告成功
        getClient().getRewarded();
    }

    public  void rewardedLoaded(){  //视频广告加载成功
        getClient().rewardedLoaded();
    }

    public  void interstitialClosed(boolean show){       //插屏广告展示  回调
        getClient().interstitialClosed(show);
    }

    public  void bannerLoaded(){       //banner广告加载
        getClient().bannerLoaded();
    }

    public  void rewardInterstitialLoaded(){       //激励插屏视频广告加载成功
        getClient().rewardInterstitialLoaded();
    }

    public  void getRewardInterstitialReward(){       //播放激励插屏视频广告成功
        getClient().getRewardedInterstitial();
    }

    /**
     * Returns the static activity field as it is at call time, so a relay works only once the
     * activity has assigned it.
     */
    public AppActivity getClient(){return AppActivity.appActivity;};

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    public static ADManager instance = new ADManager();

    private ADManager() {
    }

    public void init(String type,boolean bannerAD){
        _type = type;
        // Only the chosen backend is initialised, so only that backend's SDK gets set up.
        if(AD_Mint.equals(type)){
            MintAdManager.instance.init(bannerAD);
        }else if(AD_ADMOB.equals(_type)){
            AdmobManager.instance.init(bannerAD);
        }
    }

    /**
     * Static so callers can check readiness without the instance; the answer comes from the
     * backend named by _type.
     */
    public static boolean isInterstitialLoaded() {
        if(AD_Mint.equals(_type)){
            return MintAdManager.isInterstitialLoaded();
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.isInterstitialLoaded();
        }
        return false;
    }

    /**
     * The overloads with no argument pass a null placement to the backend.
     */
    public  boolean showInterstitial() {
        return showInterstitial(null);
    }

    public  boolean showInterstitial(String placement) {
        if(AD_Mint.equals(_type)){
            return MintAdManager.instance.showInterstitial(placement);
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.instance.showInterstitial(placement);
        }
        return false;
    }

    public static boolean isRewardInterstitialVedioLoaded() {
        if(AD_Mint.equals(_type)){
            return MintAdManager.isRewardInterstitialVedioLoaded();
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.isRewardInterstitialVedioLoaded();
        }
        return false;
    }

    public  boolean showRewardInterVedio() {
        return showRewardInterVedio(null);
    }

    public  boolean showRewardInterVedio(String placement) {
        if(AD_Mint.equals(_type)){
            return MintAdManager.instance.showRewardInterVedio(placement);
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.instance.showRewardInterVedio(placement);
        }
        return false;
    }

    public  boolean showRewardVedio() {
        return showRewardVedio(null);
    }

    public boolean showRewardVedio(String placement) {
        if(AD_Mint.equals(_type)){
            return MintAdManager.instance.showRewardVedio(placement);
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.instance.showRewardVedio(placement);
        }
        return false;
    }

    public static boolean isRewardVedioLoaded() {
        if(AD_Mint.equals(_type)){
            return MintAdManager.isRewardVedioLoaded();
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.isRewardVedioLoaded();
        }
        return false;
    }

    /**
     * layout is passed through as is; the Mint banner treats -1 as "keep the current position".
     */
    public  void displayBannerAD(boolean show,int layout) {
        if(AD_Mint.equals(_type)){
            MintAdManager.instance.displayBannerAD(show,layout);
        }else if(AD_ADMOB.equals(_type)){
            AdmobManager.instance.displayBannerAD(show,layout);
        }
    }

    /**
     * On the Mint backend this check also starts a splash load when none is ready.
     */
    public static boolean isSplashAdLoaded() {
        if(AD_Mint.equals(_type)){
            return MintAdManager.isSplashAdLoaded();
        }else if(AD_ADMOB.equals(_type)){
            return AdmobManager.isSplashAdLoaded();
        }
        return false;
    }

    public void showSplashAd(){
        if(AD_Mint.equals(_type)){
            MintAdManager.instance.showSplashAd();
        }else if(AD_ADMOB.equals(_type)){
            AdmobManager.instance.showSplashAd();
        }
    }
}
