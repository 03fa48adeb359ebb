/*
 * Hosts the Cocos2d-x game and bridges its JavaScript layer to native services. Static methods
 * called from script start ads, purchases, login, rating, consent forms and analytics, and results
 * go back to script by evaluating window['androidCallBack'](...) on the GL thread. Most state is
 * static and reached through appActivity, which onCreate sets only when the activity is the task
 * root, so the static entry points assume that assignment has happened. initAdjustSdk sets the ad
 * networks' privacy flags, starts the consent flow and analytics, and then sets up ads, billing
 * and icon views on the UI thread. onPause and onResume together time how long the app stayed in
 * the background to decide on a splash ad, and onStop schedules local reminder notifications.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad4game.admobadapter.AdmobCustomEventManager;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.FacebookSdk;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.fenririx.play.sdk.GameIcon;
import com.fenririx.play.sdk.GameIconListener;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.belvalin.lib.utils.AppUtils;
import com.belvalin.lib.utils.LogUtils;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;
import com.xiaomi.ggsdk.MiGlobalGameSdk;
import com.xiaomi.ggsdk.ui.RatingDialogBuilder;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;
import org.cocos2dx.javascript.ad.ADManager;
import org.cocos2dx.javascript.ad.IADClient;
import org.cocos2dx.javascript.analytics.AdjustEventCenter;
import org.cocos2dx.javascript.analytics.AdjustManager;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.javascript.data.GlobalData;
import org.cocos2dx.javascript.notification.NotificationUtilByAlarm;
import org.cocos2dx.javascript.notification.NotifyObject;
import org.cocos2dx.javascript.remoteConfig.RemoteConfigManager;
import org.cocos2dx.javascript.service.FBWrapper;
import org.cocos2dx.javascript.util.SystemUtil;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IADClient so the ad manager can report interstitial closes and granted rewards, which
 * are passed on to script together with the type tag stored when that ad was requested.
 */
public class AppActivity extends Cocos2dxActivity implements IADClient{
    private static String TAG = "AppActivity";
    /**
     * Shared instance used by every static bridge method. It stays null, or keeps pointing at an
     * earlier instance, when onCreate returns early for a non-root activity, and static calls that
     * dereference it rely on it being set.
     */
    public static AppActivity appActivity;
    private static boolean isPause = false;
    /**
     * Set in onPause only when playAD is true, so the next onResume skips the background splash
     * ad. onResume clears it again.
     */
    public static boolean pauseByAD = false;
    private GameIcon mGameIcon;
    /**
     * Holds the result of the latest show call (interstitial, reward or reward interstitial). A
     * true value marks the coming pause as caused by the ad.
     */
    private static boolean playAD = false;
    /**
     * Seconds the app must stay in the background before onResume tries a splash ad. setSleepTime
     * replaces it, and the default 60 means an absence of more than 60,000 ms.
     */
    public static long playAdFromBackGroundTime = 60;
    public static int isNativeOpen = 1;
    public static int bannerRefreshOpen = 1;
    public static int bannerRefresh = 20;
    /**
     * Type tags passed by script when an ad is requested. The close and reward callbacks echo them
     * back as key, and getCurrentADType reports them in analytics events.
     */
    public static String  rewardInterstitialType = "";
    public static String  interstitialType = "";
    private static String  rewardType = "";
    /**
     * True while the single icon ad is meant to be visible. The showBanner command hides that icon
     * before showing the banner.
     */
    public static boolean mintADShow = false;
    /**
     * "1" once the user gave a rating above 3, otherwise "0". It is loaded from and saved to
     * FirebaseManager storage under "rated".
     */
    private static String rated = "0";
    private static long currentLifeTime = 0;
    /**
     * Becomes 1 after a purchase completes, and displayBannerAD then forces banners off.
     * initAdjustSdk restores it from the stored "NO_AD" value, defaulting to 0.
     */
    private static int NO_AD = 0;
    public static String[] localcountry = {"IN","RU","GB","AT","BE","BG","HR","CY","CZ","DK","EE","FI","FR","DE","GR","HU","IE","IT","LV","LT","LU","MT","NL","PL","PT","RO","SK","SI","ES","SE"};
    private Dialog mRatingDialog;
    private IconAD iconAD=null;
    private IconsAD iconsAD =null;
    public FrameLayout gameCenterContainer;
    /**
     * Assigned in initAndLoadCMPWin. initAndShowCMPWin, callbackQueueForm, canRequestAds and
     * isPrivacyOptionsRequired dereference it, so initAndLoadCMPWin must run first.
     */
    private static ConsentInformation consentInformation;

    /**
     * One-shot retry flags. After the first consent failure each one allows a single retry 60
     * seconds later, and since neither is ever reset, later failures schedule nothing.
     */
    private static boolean isLoadCmpAgain=false;
    private static boolean isShowCmpAgain=false;

    /**
     * 1 when the stored "day" value is "1", which is also the default when nothing is stored,
     * otherwise 0. It is appended as "new," to the push-open and deep-link events.
     */
    private int isOldUser = 0;

    //应用在后台时间
    private long pauseTime = 0;
    /**
     * Wall-clock ms read in onResume; subtracting pauseTime gives the length of the background
     * stay.
     */
    private long tempTime = 0;

    /**
     * Guards MobileAds.initialize, so that the several consent callbacks that each try to start
     * the SDK start it only once, even when they run on different threads.
     */
    private final static AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private ImageView sSplashBgImageView = null;

    /**
     * Builds seven local reminders keyed by type and hands the map to NotificationUtilByAlarm.
     * Types 1 and 2 fire once, 1 h and 3 h from now, and types 3 to 7 repeat daily at 8, 12, 15,
     * 18 and 21 o'clock local time. onStop calls it each time the game leaves the screen.
     */
    private void push23HMsg(){
        long time = System.currentTimeMillis();

        // One-shot delays in ms: 3,600,000 (1 h) and 10,800,000 (3 h).
        long[] intervalTime = {1 * 60 * 60 * 1000, 3 * 60 * 60 * 1000};
        String[] pushContent = {"💕Come back and shoot more bubbles!💕",
                "⚽It's time to Bubble shooter with Friends NOW!\u07d8\u9000"};
        String[] pushTitle = {"Dear","Dear"};
        Map<Integer, NotifyObject> mapNotifyObject = new HashMap<>();
        for(int i = 0; i < intervalTime.length; i++){
            long delay = intervalTime[i];
            // A zero delay would skip that slot, leaving its type number out of the map.
            if(delay != 0){
                NotifyObject notifyObject = new NotifyObject();
                notifyObject.activityClass = AppActivity.class;
                notifyObject.ID = getString(R.string.firebase_messaging_channel_id);
                notifyObject.Name = getString(R.string.firebase_messaging_channel_name);
                // Types 1 and 2 are used for the one-shot reminders. The daily loop starts at 3,
                // so keys in the map never collide.
                notifyObject.type = i + 1;
                notifyObject.title = pushTitle[i];;
                notifyObject.content = pushContent[i];
                notifyObject.param = "";
                // Absolute trigger time; for example, the first entry fires at now + 3,600,000 ms.
                notifyObject.firstTime = delay + time;
                notifyObject.icon = R.drawable.ic_stat_ic_notification;
                mapNotifyObject.put(notifyObject.type, notifyObject);
            }
        }

        int[] timeList = {8, 12, 15, 18, 21};
        String[] contentList = {"\u07ce\u1000\u07ce\u1000Come back! I prepared a gift for you!",
                "\u07d4\u5000It's time to train your brain with Friends!\u07d4\u5000", "✔️Pop Bubble! It's the best way to pass time!\u07e4\u3000",
                "\u07e4\u3000Hi, Your friend miss you so much! Come and POP!","\u07d9\u3000The bubbles won't pop unless you are here! Play Now!✨"};
        String[] titleList = {"Dear","Dear","Dear","Dear","Dear"};
        for(int i = 0; i < timeList.length; i++){
            int hour = timeList[i];
            if(hour != 0){
                // Calendar.getInstance starts at the current moment in the default time zone, so
                // only the hour is replaced, with minutes through milliseconds zeroed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Long nearTime = calendar.getTimeInMillis();
                // If today's slot has already passed, it moves one day (86,400,000 ms) ahead. At
                // 13:30, for example, the 8 and 12 o'clock slots go to tomorrow, while 15, 18 and
                // 21 stay today. A slot exactly equal to now stays today.
                if(nearTime < time){
                    nearTime = nearTime + 24/*Day*/ * 60/*Minutes*/ * 60/*Seconds*/ * 1000/*Milliseconds*/;
                }

                NotifyObject notifyObject = new NotifyObject();
                notifyObject.activityClass = AppActivity.class;
                notifyObject.ID = getString(R.string.firebase_messaging_channel_id);
                notifyObject.Name = getString(R.string.firebase_messaging_channel_name);
                // Types 3 to 7, one per hour slot in timeList order.
                notifyObject.type = i + 3;
                notifyObject.title = titleList[i];
                notifyObject.content = contentList[i];
                notifyObject.param = "";
                notifyObject.firstTime = nearTime;
                notifyObject.repeat = true;
                // Repeats every 86,400,000 ms, which is 24 hours, counted from firstTime.
                notifyObject.repeatInterval = 24 * 60 * 60 * 1000;
                notifyObject.icon = R.drawable.ic_stat_ic_notification;
                mapNotifyObject.put(notifyObject.type, notifyObject);
            }
        }

        NotificationUtilByAlarm.notifyByAlarm(this, mapNotifyObject);
    }

    /**
     * Thin forwarder used by the whole class. Values are comma-joined key,value pairs such as
     * "adstatus,1,type,default".
     */
    public static void logEvent(String name,String value)
    {
        FirebaseManager.instance.logEvent(name, value);
    }

    /**
     * Handles a successful purchase. Script is told type 'iap' with the product key on the GL
     * thread, the purchase goes to the attribution events, and then NO_AD is set to 1 and stored
     * so banners stay off after a restart, and the banner is hidden at once. appActivity must be
     * set.
     */
    public static void payResult(final String value) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'iap', key:'"+value+"'})");
            }
        });
        AdjustManager.instance.event(AdjustManager.iap_success);
        AdjustEventCenter.userPurchase();
        NO_AD = 1;
        FirebaseManager.instance.setInt("NO_AD",NO_AD);
        appActivity.displayBannerAD(false);
    }
    /**
     * NO_AD overrides the caller, so after a purchase this path always asks the ad manager to hide
     * the banner. The -1 is passed through unchanged.
     */
    private  void displayBannerAD(boolean isShowBanner)
    {
        if(NO_AD == 1){
            isShowBanner = false;
        }
        System.out.println("=================关闭Banner1111111");

        ADManager.instance.displayBannerAD(isShowBanner, -1);
    }
    /**
     * Creates both icon ad views. The show and hide branches in command do nothing until this has
     * run, because they check for null.
     */
    private void openMintAD(){
        iconAD = new IconAD(this);
        iconsAD = new IconsAD(this);
    }

    /**
     * The engine's content view, which holds the game's surface.
     */
    public FrameLayout getmFrameLayout(){
        return mFrameLayout;
    }

    private static void showSplash(){
    }

    public static void hideSplash()
    {
    }


    /**
     * True only for the stored "1", which applyRating writes for ratings above 3.
     */
    public static boolean getIsRated()
    {
        return rated.equals("1");
    }
    public static String getVersion()
    {
        return  AppUtils.getVersionName(appActivity);
    }

    /**
     * Script passes seconds as text. Long.parseLong throws NumberFormatException on non-numeric
     * input, and the old value then stays.
     */
    public static void setSleepTime(String value)
    {
        playAdFromBackGroundTime = Long.parseLong(value);
    }

    //显示弹窗类广告
    public static boolean isInterstitialLoaded()
    {
        return ADManager.isInterstitialLoaded();
    }

    /**
     * The type is stored before showing, so interstitialClosed can echo it. The request event
     * records whether an interstitial was loaded (1 or 0) and the type, and playAD keeps whether
     * showing started, which onPause reads.
     */
    public static void showInterstitialAD(String value)
    {
        interstitialType = value;
        logEvent("InterAD_Request", "adstatus,"+ (ADManager.isInterstitialLoaded()?"1":"0") +",type,"+getCurrentADType(1));
        playAD = ADManager.instance.showInterstitial();
    }


    /**
     * Stores the tag first so getRewarded can echo it. The request is logged after the show call,
     * with the type resolved through getCurrentADType(2).
     */
    public static void showRewardAD(String value)
    {
        rewardType = value;
        playAD = ADManager.instance.showRewardVedio();
        logEvent("RewardAD", "action,request,type,"+getCurrentADType(2));
    }

    /**
     * Stores the tag read back by getRewardedInterstitial; playAD marks the coming pause as
     * ad-driven.
     */
    public static void showRewardInterAD(final String value)
    {
        rewardInterstitialType = value;
        playAD = ADManager.instance.showRewardInterVedio();
    }
    /**
     * Code 1 means interstitial, 2 reward and 3 reward interstitial. Any other code, or a null or
     * empty tag, yields "default"; for example, showRewardAD("") followed by getCurrentADType(2)
     * returns "default".
     */
    public static String getCurrentADType(int type){
        String tmp_type = null;
        if (type == 1) {
            tmp_type = interstitialType;
        } else if (type == 2) {
            tmp_type = rewardType;
        } else if (type == 3) {
            tmp_type = rewardInterstitialType;
        }
        if (tmp_type == null || tmp_type.isEmpty()) {
            tmp_type = "default";
        }
        return tmp_type;
    }

    public static boolean isRewardVedioLoaded()
    {
        return ADManager.isRewardVedioLoaded();
    }

    public static void logEventSpecial(String event, String value)
    {
        LogUtils.log("logEventSpecial event=" + event + " value=" + value);

        FirebaseManager.instance.logEventSpecial(event, value);
    }

    /**
     * Besides answering the query, it logs a pageview event and a request event whose adstatus is
     * 1 or 0, depending on the loaded state at that moment.
     */
    public static boolean isRewardVedioInterLoaded()
    {
        logEvent("RewardInterAD", "action,pageview,type,addmove,adstatus,1");
        if(ADManager.isRewardInterstitialVedioLoaded()){
            logEvent("RewardInterAD", "action,request,type,addmove,adstatus,1");
        }else{
            logEvent("RewardInterAD", "action,request,type,addmove,adstatus,0");
        }
        return ADManager.isRewardInterstitialVedioLoaded();
    }

    @Override
    public void rewardInterstitialLoaded() {

    }

    @Override
    public void interstitialClosed(boolean value) {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'InterstitialClose', key:'"+interstitialType+"'})");
            }
        });
    }

    @Override
    public void rewardedLoaded() {

    }

    @Override
    public void getRewarded() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardComplete', key:'"+rewardType+"'})");
            }
        });
    }

    @Override
    public void bannerLoaded() {

    }

    @Override
    public void getRewardedInterstitial() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardInterstitialComplete', key:'"+rewardInterstitialType+"'})");
            }
        });
    }

    /**
     * The login helpers delegate to the FBWrapper singleton, which initAdjustSdk initialises.
     */
    public static boolean isLogin()
    {
        return FBWrapper.getInstance().isLogin();
    }

    public static void login()
    {
        FBWrapper.getInstance().login();
    }

    public static void logout()
    {
        FBWrapper.getInstance().logout();
    }

    public static void getFriendsInfo()
    {
        FBWrapper.getInstance().getFriendsInfo();
    }

    /**
     * Dispatcher for string commands from script. Unknown types are ignored, and type must be
     * non-null because equals is called on it. showBanner first hides the icon ad if it is marked
     * visible, so the icon ad and the banner are not left showing together. gameResLoaded only
     * sets GlobalData.engineIsReady.
     */
    public static void command(String type,String params)
    {
        if(type.equals("showBanner"))
        {
            if (mintADShow) {
                if(appActivity.iconAD!=null){
                    appActivity.iconAD.hide();
                }
            }
            mintADShow = false;
            appActivity.displayBannerAD(true);
        }else if(type.equals("hideBanner"))
        {
            appActivity.displayBannerAD(false);
        }else if(type.equals("setUID"))
        {
            FirebaseManager.instance.setUID(params);
        }else if(type.equals("showMintAD"))
        {
            // params selects the single icon ad ("icon") or the icons ad ("icons"). Only the
            // single icon updates mintADShow.
            if("icon".equals(params)){
                mintADShow = true;
                if(appActivity.iconAD!=null){
                    appActivity.iconAD.show();
                }
            }else if("icons".equals(params)){
                if(appActivity.iconsAD!=null){
                    appActivity.iconsAD.show();
                }
            }
        }else if(type.equals("hideMintAD"))
        {
            if("icon".equals(params)){
                mintADShow = false;
                if(appActivity.iconAD!=null){
                    appActivity.iconAD.hide();
                }
            }else if("icons".equals(params)){
                if(appActivity.iconsAD!=null){
                    appActivity.iconsAD.hide();
                }
            }
        }else if(type.equals("gameResLoaded"))
        {
            GlobalData.engineIsReady = true;
        }
    }

    /**
     * The activity state is checked twice: once on the caller's thread and again inside the UI
     * runnable, because the activity may finish between posting and running. The dialog cannot be
     * cancelled, its rating goes to applyRating, and it is kept in mRatingDialog so onDestroy can
     * dismiss it.
     */
    public void showDialog() {
        if(isFinishing() == true || isDestroyed() == true)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( appActivity == null || appActivity.isFinishing() == true || appActivity.isDestroyed() == true)
                    return;
                RatingDialogBuilder builder = new RatingDialogBuilder(appActivity)
                        .setCancelable(false)
                        .hideSecondOption()
                        .hideContent()
                        .setTitle("Please help us do better!")
                        .setRatingListener(value -> {
                            applyRating(value);
                        })
                        .setFirstOptionTitle("close");
                mRatingDialog = builder.show();;
            }
        });

    }
    /**
     * Ratings of 4 or 5 count as rated ("1"), and 3 or lower store "0". Script is told 'rate' in
     * either case before the value is saved.
     */
    private static void applyRating(int val) {
        rated = val > 3?"1":"0";
        userRated();
        FirebaseManager.instance.setString("rated",rated);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.isTaskRoot())
        {
            return;

        }
        appActivity = this;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a still-showing rating dialog keeps the window from outliving its destroyed
        // activity.
        if( mRatingDialog != null && mRatingDialog.isShowing()) {
            mRatingDialog.dismiss();
        }
    }

    /**
     * Needs appActivity to be set; the dialog itself is built on the UI thread.
     */
    public static void showRateDialog()
    {
        appActivity.showDialog();
    }
    public static void userRated()
    {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rate'})");
            }
        });
    }
    /**
     * Logs the network state at startup; initAdjustSdk calls it from the UI-thread block.
     */
    public static void netWorkState()
    {
        logEvent("enterapp_network_status", "network,"+SystemUtil.getNetworkState(appActivity));
    }


    private void getFcmToken(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token fetch is logged with the task's exception and ends the
                        // callback.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MintAds.onPause(this);
        isPause = true;

        if (playAD) {
            pauseByAD = true;
        }

        pauseTime = new Date().getTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MintAds.onResume(this);

        tempTime = new Date().getTime();

        if( isPause == true){

            if(pauseByAD == false){

                long duration = tempTime - pauseTime;

                // With the default of 60, a 61,000 ms absence shows the splash ad if one is
                // loaded, while exactly 60,000 ms does not, because the comparison is strict.
                if(duration > playAdFromBackGroundTime * 1000){

                    if(ADManager.isSplashAdLoaded()){
                        logEvent("SplashAD", "action,request,type,sleep,adstatus,1");
                        ADManager.instance.showSplashAd();
                    }else{
                        logEvent("SplashAD", "action,request,type,sleep,adstatus,0");
                    }
                }
            }
        }

        isPause = false;
        pauseByAD = false;
        playAD = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the game schedules the come-back reminders.
        push23HMsg();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login wrapper sees the activity result before the superclass handles it.
        FBWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs R.id.icon_container in the current layout. The listener only logs clicks and shows,
     * together with the network state, and a load event is logged just before load is requested.
     */
    public void initIcon(){
        ViewGroup vpGameCenter = findViewById(R.id.icon_container);
        GameIcon gameIcon = new GameIcon(this, vpGameCenter, new GameIconListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onClick() {
                AppActivity.logEvent("game_center", "action,click,type,"+SystemUtil.getNetworkState(getContext()));
            }

            @Override
            public void onShown() {
                AppActivity.logEvent("game_center", "action,show,type,"+SystemUtil.getNetworkState(getContext()));
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onShowFailed(String s) {

            }

            @Override
            public void onLoadFailed(String s) {

            }
        });
        AppActivity.logEvent("game_center", "action,load,type," + SystemUtil.getNetworkState(AppActivity.appActivity));

        mGameIcon = gameIcon;
        mGameIcon.load();
    }
    /**
     * The show is posted to the UI thread only when the icon exists and reports ready; otherwise
     * the call is just logged.
     */
    public static void showIcon()
    {
        AppActivity.logEvent("game_center", "action,call_show,type,"+SystemUtil.getNetworkState(getContext()));
        if((appActivity.mGameIcon != null && appActivity.mGameIcon.isReady())){
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appActivity.mGameIcon.show();
                }
            });
        }

    }
    /**
     * Hides the icon whenever it has been created, whether or not it ever became ready.
     */
    public static void closeIcon() {
        System.out.println("======CMP关闭游戏中心");
        if (appActivity.mGameIcon != null) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appActivity.mGameIcon.hide();
                }
            });
        }

    }
    /**
     * Forwards the first-pass level to the attribution event helper.
     */
    public static void userFirstPassLevel(int level)
    {
        LogUtils.log("userFirstPassLevel level=" + level);
        AdjustEventCenter.userFirstPassLevel(level);
    }
    /**
     * Forwards the watched-video count to the attribution event helper.
     */
    public static void userWatchVideoCount(int count)
    {
        LogUtils.log("userWatchVideoCount count=" + count);
        AdjustEventCenter.watchVideoCount(count);
    }

    public static String getLocal()
    {
        // Language and country joined by an underscore, for example "en_US".
        return Locale.getDefault().toString();
    }

    public static String getCountry()
    {
        // Country code of the default locale, for example "US", or empty when the locale has no
        // country.
        return Locale.getDefault().getCountry();
    }

    public static void subState()
    {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Estimates when lives are full again: each life below 5 adds 15 minutes. For example, num = 3
     * gives now + 2 × 900,000 = now + 1,800,000 ms, and num = 0 sets it to 0. A num above 5 yields
     * a time before now.
     */
    public static void setLifeCount(int num){

        if(num == 0){
            currentLifeTime = 0;
        }else{
            int maxNum = 5;
            currentLifeTime = System.currentTimeMillis() + (maxNum - num) * (15 * 60 * 1000);
        }
    }

    public static String getSkuDetails()
    {
        // Returns whatever product details string IAPWrapper currently holds; it is set up by
        // IAPWrapper.init in initAdjustSdk.
        return IAPWrapper.SkuDetailsStr;
    }

    public static void iap(String key)
    {
        // Starts the purchase. A successful result reaches script through payResult.
        IAPWrapper.purchase(key);
        System.out.println(key);
    }

    /*
     * 初始化SDK
     * */
    public static void initAdjustSdk() {
        // Turns off automatic initialisation, event logging and advertiser ID collection in the
        // Facebook SDK before FBWrapper.init runs further down.
        FacebookSdk.setAutoInitEnabled(false);
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);

        //自定义GDPR授权操作
        MintAds.setGDPRConsent(true);
        //设置用户USP授权操作
        MintAds.setUSPrivacyLimit(false);
        //设置为over13岁，表示13岁以上
        MintAds.setAgeRestricted(false);
        AdGlobalSdk.setGDPRConsent(true);
        AdGlobalSdk.setGDPRConsent(true);
        MintAds.setGDPRConsent(true);

        IronSource.setConsent(true);

        IronSource.setMetaData("do_not_sell","false");

        //vungle
        Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN,"1.0.0");
        Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);

        //APplovin  包含 CCPA,GDPR
        AppLovinPrivacySettings.setHasUserConsent(true,appActivity);
        AppLovinPrivacySettings.setDoNotSell(false,appActivity);

        //adcolony Enable GDPR
        AdColonyMediationAdapter.getAppOptions().setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR,true);
        //Provide user consent
        AdColonyMediationAdapter.getAppOptions().setPrivacyConsentString(AdColonyAppOptions.GDPR,"1");

        //enable CCPA
        AdColonyMediationAdapter.getAppOptions().setPrivacyFrameworkRequired(AdColonyAppOptions.CCPA,true);
        //Provide user consent
        AdColonyMediationAdapter.getAppOptions().setPrivacyConsentString(AdColonyAppOptions.CCPA,"1");

        //Inmobi
        JSONObject consentObject = new JSONObject();
        try {
            // Provide correct consent value to sdk.
            consentObject.put("gdpr_consent_available", true);
            // Provide 0 if GDPR is not applicable and 1 if applicable
            consentObject.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiConsent.updateGDPRConsent(consentObject);

        //Unity GDPR
        MetaData gdprMetadata = new MetaData(appActivity);
        gdprMetadata.set("gdpr.consent",true);
        gdprMetadata.commit();

        //unity
        MetaData privacyMetadata = new MetaData(appActivity);
        privacyMetadata.set("privacy.consent", true);
        privacyMetadata.commit();

        // The application-level game SDK setup runs after the privacy flags above have been
        // applied.
        GameApplication.gameApplication.GameSDKinit();

        //CMP
        initAndLoadCMPWin();

        //设置分析数据
        FirebaseManager.instance.init(appActivity);
        AdjustEventCenter.userStartGame();
        // AdjustManager.init returns the lifecycle callbacks that are registered on the whole
        // application.
        appActivity.getApplication().registerActivityLifecycleCallbacks(AdjustManager.instance.init(appActivity, false));
        // Runs on the UI thread because it creates views and ad widgets. displayBannerAD(false)
        // runs before NO_AD is restored, and openMintAD runs before initIcon and any icon command
        // from script can act.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化广告
                boolean isRussian = SystemUtil.GetRegionCodeEx().toUpperCase().equals("RU");
                // Devices whose region code is RU use the AD_Mint network set; all others use
                // AD_ADMOB.
                ADManager.instance.init(isRussian ? ADManager.AD_Mint : ADManager.AD_ADMOB, true);
                appActivity.displayBannerAD(false);
                IAPWrapper.getInstance().init(appActivity);
                // Restores the purchase flag, defaulting to 0, so later banner requests respect an
                // earlier purchase.
                NO_AD = FirebaseManager.instance.getInt("NO_AD", 0);
                MiGlobalGameSdk.init(appActivity, appActivity.getString(R.string.mintKey), false);
                AppActivity.logEvent("SDK_Start", "");
                // Restores the rating state, defaulting to "0".
                rated = FirebaseManager.instance.getString("rated", "0");
                appActivity.openMintAD();
                AppActivity.netWorkState();
                // The container is looked up through the ad manager's client activity rather than
                // directly on this activity.
                appActivity.gameCenterContainer = ADManager.instance.getClient().findViewById(R.id.icon_container);
                appActivity.initIcon();
            }
        });
        FirebaseAnalytics.getInstance(appActivity).setAnalyticsCollectionEnabled(true);

        // 初始化FirebaseApp
        FirebaseApp.initializeApp(Cocos2dxActivity.getContext());

        // 开启自动初始化功能
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // 开启FirebaseAnalytics事件统计
        FirebaseAnalytics.getInstance(appActivity).setAnalyticsCollectionEnabled(true);
        // 开启Crashlytics异常崩溃捕捉上报
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Initialises the login wrapper after the Facebook SDK flags above were set.
        FBWrapper.getInstance().init(appActivity);

        //深度链接----start
        Intent intent = appActivity.getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // A missing "day" value defaults to "1", so a fresh install counts as isOldUser 1.
        String strPlatFormOldUser = FirebaseManager.instance.getString("day","1");
        if(strPlatFormOldUser.equals("1"))
        {
            appActivity.isOldUser = 1;
        }else{
            appActivity.isOldUser = 0;
        }
        Intent ChannelPushIntent = appActivity.getIntent(); //AppActivity直接从intent中拿原生传来的数据
        Bundle extInfoBdl = ChannelPushIntent.getExtras();
        // An intent with extras is reported as a push open only when it has a "push" key, and in
        // that case the data URI is not logged. An intent without extras logs its URI as a link
        // event when one is present.
        if (extInfoBdl != null && extInfoBdl.keySet() != null) {
            for (String key: extInfoBdl.keySet()) {
                if (key.equals("push")) {
                    AppActivity.logEvent("user_push_open","link,Firebase,source,Firebase,new,"+appActivity.isOldUser);
                }
            }
        }else{
            if (data != null){
                AppActivity.logEvent("link","link,"+data.toString()+",source,others,new,"+appActivity.isOldUser);
            }
        }
        //深度链接---end

        // 限制广告
        AdRequest.Builder builder = new AdRequest.Builder();
        // 限制谷歌广告
        Bundle bundle = new Bundle();
        // "npa" = "1" is the AdMob extra for non-personalised ads; the same bundle is attached to
        // the AdMob adapter and to both custom-event adapters.
        bundle.putString("npa", "1");
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        // 限制三方广告
        builder.addNetworkExtrasBundle(AdmobCustomEventManager.class, bundle);
        // 限制三方激励广告
        builder.addNetworkExtrasBundle(AdmobCustomEventRewarded.class, bundle);
    }

    /**
     * Fetches the consent state holder and, only when no consent form is available yet, requests a
     * consent info update and loads the form. The load result goes to script as
     * loadConsentFormIfRequired with CmpConsentFormLoadStatus true or false. When a form is
     * already available it only prints. The debug settings force the EEA geography for the listed
     * test device.
     */
    public static void initAndLoadCMPWin(){
        // 初始化CMP信息
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(appActivity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("96A5172C5A686BD5D557C8447AA7AA34")
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(appActivity);

        System.out.println("=======================CMP初始化");
        if (consentInformation.isConsentFormAvailable()) {
            System.out.println("=======================CMP初始化了"+consentInformation.isConsentFormAvailable());
        } else {
            System.out.println("=======================CMP初始化的"+consentInformation.isConsentFormAvailable());
            consentInformation.requestConsentInfoUpdate(appActivity, params, () -> {
                UserMessagingPlatform.loadConsentForm(appActivity, consentForm -> {
                        System.out.println("=======================CMPLoad加载成功："+consentForm);
                        AppActivity.logEvent("cmp_pop_load", "result,load_success");
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadConsentFormIfRequired', CmpConsentFormLoadStatus:true})");
                            }
                        });
                }, formError -> {
                            // Handle Error.
                    if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                        // A load error while consent is still required is logged as load_fail.
                        // Where consent is not required, the error is only printed.
                        System.out.println("==================================CMP欧盟地区");
                        AppActivity.logEvent("cmp_pop_load", "result,load_fail");
                    }else{
                        System.out.println("===================================CMP非欧盟地区");
                    }
                    // The first form-load failure schedules one more initAndLoadCMPWin after
                    // 60,000 ms. Later failures do not, because isLoadCmpAgain is never reset. new
                    // Handler() binds to the Looper of the thread running this callback.
                    if(!isLoadCmpAgain){
                        isLoadCmpAgain=true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("=========================CMP失败后间隔60S重新调用Load加载："+"");
                                initAndLoadCMPWin();
                            }
                        }, 60000);
                    }else{
                        System.out.println("================================CMP失败不需要重新调用Load加载："+"");
                    }
                    //js通知cmp加载完成，不弹出
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadConsentFormIfRequired', CmpConsentFormLoadStatus:false})");
                        }
                    });
                });
            }, formError -> {
                // Here the info update itself failed. Script is told the form did not load, and no
                // retry is scheduled.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadConsentFormIfRequired', CmpConsentFormLoadStatus:false})");
                    }
                });
            });

        }
    }

    /**
     * If consent is already OBTAINED, script gets isRequestAgain false and the method returns
     * without starting the ads SDK. Otherwise it refreshes consent info and opens the privacy
     * options form. When the form closes, the outcome and consent status are logged, script gets
     * isRequestAgain false, and the ads SDK starts if allowed. A failed refresh retries
     * initAndLoadCMPWin once after 60 s and tells script isRequestAgain true.
     */
    public static void initAndShowCMPWin(){
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(appActivity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("96A5172C5A686BD5D557C8447AA7AA34")
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        System.out.println("=========================CMP1111111111获取CMP信息用户状态isConsentFormAvailable："+consentInformation.getConsentStatus());
        if ((consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)) {

            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadAndShowConsentFormIfRequired', isRequestAgain:false})");
                }
            });
            return;
        }
        consentInformation.requestConsentInfoUpdate(appActivity, params, () -> {
            //显示CMP窗口
            UserMessagingPlatform.showPrivacyOptionsForm(appActivity, formError -> {
                if (formError != null) {
                    AppActivity.logEvent("cmp_pop_show", "result,show_fail");
                } else {
                    AppActivity.logEvent("cmp_pop_show", "result,show_success,source,next_flow");
                }
                AppActivity.logEvent("cmp_pop_status", "action,"+consentInformation.getConsentStatus());
                //js给个标志通知 cmp已经弹出
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadAndShowConsentFormIfRequired', isRequestAgain:false})");
                    }
                });
                if (canRequestAds()) {
                    initializeMobileAdsSdk();
                }
            });
            }, formError -> {
            // Handle Error.
                if (!isShowCmpAgain) {
                    isShowCmpAgain = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initAndLoadCMPWin();
                        }
                    }, 60000);
                }
                //js通知cmp加载完成，不弹出
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadAndShowConsentFormIfRequired', isRequestAgain:true})");
                    }
                });
        });
        // Checked right away as well, because canRequestAds can already be true from stored
        // consent before the asynchronous update finishes. initializeMobileAdsSdk ignores repeat
        // calls.
        if (canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    public static boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public static boolean isPrivacyOptionsRequired() {
        // True only for REQUIRED. Other statuses, including unknown before any update, give false.
        return consentInformation.getPrivacyOptionsRequirementStatus()==ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    private static void initializeMobileAdsSdk() {
        // getAndSet returns the previous value atomically, so only the first caller sees false and
        // initialises; every later call returns at once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(appActivity);
    }

    /**
     * Refreshes consent info and then shows the consent form only if the SDK says one is required.
     * Afterwards, when privacy options are required, it also opens the privacy options form and
     * reports isRequestAgain false to script. A refresh failure logs load_fail unless consent is
     * not required, and reports isRequestAgain true. The ads SDK is started after the form and
     * also immediately, whenever canRequestAds allows it.
     */
    public static void callbackQueueForm(){
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(appActivity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("96A5172C5A686BD5D557C8447AA7AA34")
            .build();
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation.requestConsentInfoUpdate(appActivity, params, () -> {
            AppActivity.logEvent("cmp_pop_load", "result,load_success");
            // 条件回调 不需要判断
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(appActivity, formError -> {
                // Runs after the consent form closes, or immediately when none was needed, so the
                // privacy options form can follow the consent form in the same flow.
                if (isPrivacyOptionsRequired()) {
                    UserMessagingPlatform.showPrivacyOptionsForm(appActivity, formError2 -> {
                        if (formError2 != null) {
                            AppActivity.logEvent("cmp_pop_show", "result,show_fail");
                        } else {
                            AppActivity.logEvent("cmp_pop_show", "result,show_success,source,next_flow");
                        }
                        AppActivity.logEvent("cmp_pop_status", "action,"+consentInformation.getConsentStatus());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadAndShowConsentFormIfRequired', isRequestAgain:false})");
                            }
                        });
                    });
                }
                if (canRequestAds()) {
                    initializeMobileAdsSdk();
                }
            });
        }, formError -> {
            if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                AppActivity.logEvent("cmp_pop_load", "result,load_fail");
            }
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loadAndShowConsentFormIfRequired', isRequestAgain:true})");
                }
            });
        });
        if (canRequestAds()) {
            initializeMobileAdsSdk();
        }

    }


    public static void fetchRemoteConfig()
    {
        LogUtils.log("fetchRemoteConfig");
        // Delegates the fetch to the RemoteConfigManager singleton; how the results are applied is
        // up to that manager.
        RemoteConfigManager.getInstance().requireData();
    }
}
