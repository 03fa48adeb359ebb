/*
 * Wraps the Mint mediation SDK as one shared instance. init stores the activity, registers for
 * impression callbacks, starts the SDK and attaches listener objects for rewarded video,
 * interstitial and, optionally, banner ads. The show methods check readiness, then post the SDK
 * show call to the UI thread. Ad outcomes come back through Rewarded, Interstitial and Banner into
 * the forwarding methods here, which call AppActivity. init must run before any instance method
 * that reads _client, rewarded or banner, because those fields stay null until then.
 */
package org.cocos2dx.javascript.mint_ad;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionDataListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.RewardedInterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.splash.SplashAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoAd;

import org.cocos2dx.javascript.AppActivity;

public class ADManager implements ImpressionDataListener {
    /**
     * Created eagerly. The private constructor stops other classes from making a second instance.
     */
    public static ADManager instance = new ADManager();
    private AppActivity _client;
    private Banner banner;

    public AppActivity getClient() {
        return _client;
    }

    private String ironAppKey = "";
    private final String FALLBACK_USER_ID = "userId";
    private Rewarded rewarded;
    private Interstitial interstitial;


    /**
     * Set by init. When it is false, banner is never created, so displayBannerAD returns early.
     */
    private boolean _containBanner = false;

    //插屏播放
    private String requireAD = ",LevelLose,level_lose_again,LevelWin,WinRestart,";

    private ADManager() {
    }

    public void init(AppActivity activity, boolean containbanner) {
        _client = activity;
        _containBanner = containbanner;
        //设置监听
        MintAds.setImpressionDataListener(this);
        ironAppKey = activity.getString(R.string.ironsrc_AppKey);
        rewarded = new Rewarded();
        interstitial = new Interstitial();
        String appId = activity.getString(R.string.mitang_unit_id);
        MintAds.setGDPRConsent(true);
        // Only these three formats are preloaded. The banner is loaded through Banner.load, and
        // the splash ad through isSplashAdLoaded.
        InitOptions initOptions = new InitOptions.Builder()
                .appKey(appId)
                .preloadAdTypes(
                        MintAds.PRELOAD_AD_TYPE.REWARDED_INTERSTITIAL,
                        MintAds.PRELOAD_AD_TYPE.REWARDED_VIDEO,
                        MintAds.PRELOAD_AD_TYPE.INTERSTITIAL
                )
                .build();
        //尝试初始化
        AppActivity.logEvent("Init_times", "");
        // These callbacks only print and log. Ad listeners are attached by initAdFormats right
        // after this call, without waiting for onSuccess.
        MintAds.init(initOptions, new InitCallback() {
            @Override
            public void onSuccess() {
                System.out.println("=====-----======初始化成功时触发=======-----=======");
            }

            @Override
            public void onError(com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
                AppActivity.logEvent("InitFailed_times", "");
                System.out.println("=======------====初始化失败时触发========-----======");
            }
        });
        initAdFormats();
    }

    /**
     * Attaches the SDK listeners and, when banners are enabled, creates the banner overlay and
     * requests its first load. initIronSourceAd calls this again, and each call builds new
     * listener objects and a new Banner.
     */
    private void initAdFormats() {
        rewarded.initAD();
        interstitial.initAD();
        if (_containBanner) {
            banner = new Banner();
            banner.initAD();
        }
        if (_containBanner)
            banner.load();
    }


    public void showSplashAd() {
        SplashAd.showAd(_client);
    }

    public void displayBannerAD(boolean isDisplay) {
        if (banner == null) {
            return;
        }
        banner.displayBannerAD(isDisplay);
    }

    /**
     * True after a rewarded video that granted a reward has closed. Rewarded clears it when the
     * next video shows or fails to show.
     */
    public boolean isRewardClosing() {
        return rewarded.vedioToClose;
    }


    public void loadBanner() {
        banner.load();
    }


    public boolean showRewardVedio() {
        return showRewardVedio(null);
    }

    /**
     * The reward flag is cleared before showing, so a reward from an earlier video cannot count
     * for this one. The method returns true once the show is posted, not when it succeeds; the
     * outcome arrives later through Rewarded's callbacks.
     */
    public boolean showRewardVedio(final String cmd) {
        rewarded.rewarded = false;
        if (isRewardVedioLoaded()) {
            _client.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RewardedVideoAd.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }


    public static boolean isInterstitialLoaded() {
        //检查插屏广告状态。
        System.out.println("=======------====插屏Ready========-----======" + InterstitialAd.isReady());
        return InterstitialAd.isReady();
    }

    public static boolean isRewardVedioLoaded() {
        //检查视频广告状态
        System.out.println("=======------====视频Ready========-----======" + RewardedVideoAd.isReady());
        return RewardedVideoAd.isReady();
    }


    public static boolean isRewardInterstitialVedioLoaded() {
        //检查激励插屏视频广告状态
        System.out.println("=======------====激励插屏视频Ready========-----======" + RewardedInterstitialAd.isReady());
        return RewardedInterstitialAd.isReady();
    }

    /**
     * When the splash ad is not ready, a load is requested and readiness is checked again. The
     * result is the state right after loadAd returns, so an early call can return false and a
     * later call true.
     */
    public static boolean isSplashAdLoaded() {
        //检查开屏广告状态。
        System.out.println("=======------====开屏广告Ready========-----======" + SplashAd.isReady());
        if (!SplashAd.isReady()) {
            SplashAd.loadAd();
        }
        return SplashAd.isReady();
    }

    public void initIronSourceAd() {
        initAdFormats();
    }


    //插屏播放广告
    public boolean showInterstitial() {
        return showInterstitial(null);
    }

    //播放插屏
    public boolean showInterstitial(final String cmd) {
        System.out.println("ironsource---showInterstitialAD ----- 播放插屏----");
        if (isInterstitialLoaded()) {
            _client.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InterstitialAd.showAd();
                    } catch (Exception e) {
                        //通知播放失败
                        interstitialClosed(false);
                        e.printStackTrace();
                    }

                }
            });
            return true;
        }
        //通知播放失败
        interstitialClosed(false);
        return false;
    }

    public void rewardedLoaded() {
        _client.rewardedLoaded();
    }

    public void bannerLoaded() {
        _client.bannerLoaded();
    }

    public void interstitialClosed(boolean flag) {
        _client.interstitialClosed(flag);
    }

    public void getReward() {
        _client.getRewarded(true);
    }


    /**
     * Each impression logs two Firebase events with the same revenue in a fixed USD currency:
     * iaa_revenue, and ad_impression tagged with ad_platform "Mint". ad_unit_name is filled with
     * the ad type. Null impression data logs nothing.
     */
    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        System.out.println("------------广告收入回调" + impressionData);

        if (impressionData != null) {
            Bundle params1 = new Bundle();
            params1.putDouble("value", impressionData.getRevenue());
            params1.putString("currency", "USD");
            params1.putString("ad_network", impressionData.getMediationId());
            params1.putString("ad_format", impressionData.getAdType());
            FirebaseAnalytics.getInstance(_client).logEvent("iaa_revenue", params1);

            Bundle params2 = new Bundle();
            params2.putString("currency", "USD");
            params2.putDouble("value", impressionData.getRevenue());
            params2.putString("ad_source", impressionData.getMediationId());
            params2.putString("ad_format", impressionData.getAdType());
            params2.putString("ad_platform", "Mint");
            params2.putString("ad_unit_name", impressionData.getAdType());
            FirebaseAnalytics.getInstance(_client).logEvent("ad_impression", params2);
        }

    }
}
