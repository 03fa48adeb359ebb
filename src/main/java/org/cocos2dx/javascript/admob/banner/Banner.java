/*
 * Shows one adaptive banner ad in a container laid over the activity's decor view, and swaps in
 * each newly loaded ad. initAD builds the host layout and starts the first load after the first
 * layout pass. Each loadNewAd creates a BannerADView, whose listener reports back through
 * adLoaded. displayBannerAD positions, shows or hides the container on the UI thread. When refresh
 * is on, it also runs a Timer that calls loadNewAd again. A display request made before initAD is
 * held in callparam and replayed at the end of initAD.
 */
package org.cocos2dx.javascript.admob.banner;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.ADManager;
import org.cocos2dx.javascript.admob.AdmobManager;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Banner {
    /**
     * Shared instance; BannerADView reports its load results here.
     */
    public static Banner instance = new Banner();
    private LayoutInflater inflater;
    private static String UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static String TAG = "admobmedation-Banner";
    /**
     * Becomes true on the first successful load and is not reset by the shown code; it gates the
     * show and hide analytics events.
     */
    private boolean bannerLoaded = false;
    /**
     * One params object is used both for the container's position and for adding each ad view, so
     * margin and gravity changes reach both.
     */
    private FrameLayout.LayoutParams adViewLayout ;
    private FrameLayout bannerContainer;
    /**
     * The ad being shown; it stays until a newer load succeeds, so a failed refresh leaves it on
     * screen.
     */
    private BannerADView currentAdView;
    private BannerADView loadingAdView;
    private boolean initialLayoutComplete = false;
    private FrameLayout mFrameLayout;
    /**
     * Params of mFrameLayout inside the decor view; displayBannerAD rewrites their gravity.
     */
    FrameLayout.LayoutParams layoutParams;
    /**
     * Holds the latest request made while bannerContainer was still null, so a later call
     * overwrites an earlier one.
     */
    private Map<String, Object> callparam = null;
    private Timer timer = null;
    /**
     * Pixels; replaced by the cutout's top inset on API 28+ when one is reported. Only half is
     * used as a margin, so 88 gives 44 px.
     */
    private static int safeInsetTop = 88;

    /**
     * Multiplies by screen density and truncates, e.g. 50 dp at density 2.75 gives 137.5, stored
     * as 137 px.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Called for both load success and failure. A failed load changes nothing, so a banner already
     * shown stays. After a success the previous AdView is destroyed and all children removed, so
     * the container holds exactly one ad view at index 0.
     */
    public void adLoaded(BannerADView adv) {
        if (!adv.bannerLoaded) {
            return;
        }
        bannerLoaded = true;
        if (currentAdView != null) {
            currentAdView.destory();
        }
        currentAdView = adv;
        bannerContainer.removeAllViews();
        bannerContainer.addView(adv.adView, 0, adViewLayout);
        // Called only after the new view is attached, so ADManager is notified when a banner is
        // actually in place.
        ADManager.instance.bannerLoaded();
    }

    /**
     * bView shows or hides the banner; layout is a Gravity value, or -1 to keep the current
     * position. Everything runs in a posted Runnable because it changes views.
     */
    public void displayBannerAD(final boolean bView,final  int layout) {
        ADManager.instance.getClient().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    // The request is being applied now, so any pending one from before init is
                    // dropped.
                    callparam = null;
                    if(layout != -1){
                        layoutParams.gravity = layout;
                        mFrameLayout.setLayoutParams(layoutParams);
                        // Only an exact Gravity.TOP selects the top. A combined value such as TOP
                        // | CENTER_HORIZONTAL (49, not 48) falls through to the bottom branch.
                        if(layout == Gravity.TOP){
                            adViewLayout.topMargin = safeInsetTop/2;
                            adViewLayout.gravity = Gravity.TOP;
                        }else{
                            adViewLayout.topMargin = 0;
                            adViewLayout.gravity = Gravity.BOTTOM;
                        }
                        bannerContainer.setLayoutParams(adViewLayout);
                    }
                    if (bView) {
                        // This event is logged on every show request, even before any ad has
                        // loaded.
                        AppActivity.logEvent("iaa_revenue", "");
                        bannerContainer.setVisibility(View.VISIBLE);
                        if (bannerLoaded) {
                            AppActivity.logEvent("BannerAD", "action,show,type,default");
                            AdjustManager.instance.event(AdjustManager.banner_show);
                        }
                        // Any earlier timer is cancelled first, so repeated show calls keep a
                        // single refresh schedule.
                        if(AppActivity.bannerRefreshOpen == 1){
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                            }
                            //在指定的延迟之后触发执行的定时器。如果是多次执行，则为两次执行的间隔。
                            timer = new Timer();
                            // The task fires on the Timer's own thread, so the load is posted back
                            // to the UI thread. The catch keeps a failing load from breaking that
                            // Runnable.
                            TimerTask timerTask = new TimerTask() {
                                public void run() {
                                    ADManager.instance.getClient().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadNewAd();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            };
                            // Both the first delay and the period are bannerRefresh seconds in ms,
                            // e.g. 30 gives a reload at 30000 ms and every 30000 ms after. A value
                            // of 0 or less makes schedule throw IllegalArgumentException.
                            timer.schedule(timerTask, AppActivity.bannerRefresh * 1000, AppActivity.bannerRefresh * 1000);//单位是毫秒
                        }
                    } else {
                        System.out.println("==========admobmedation-Banner hide555555");
                        // GONE hides the container but keeps the loaded ad inside it; a later show
                        // reuses it.
                        bannerContainer.setVisibility(View.GONE);
                        if (bannerLoaded){
                            AppActivity.logEvent("BannerAD", "action,hide,type,default");
                        }
                        if(AppActivity.bannerRefreshOpen == 1){
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                } else {
                    // The container does not exist yet, so the arguments are boxed into a map for
                    // initAD to replay.
                    callparam = new HashMap<String, Object>() {
                        {
                            put("bView", bView);
                            put("layout",layout);
                        }
                    };
                }
                System.out.println("==========admobmedation-Banner show666666666666666");
            }
        });
    }


    /**
     * The width in dp is the pixel width divided by density, truncated. For example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    public AdSize getAdSize() {
        // Step 1: Determine the screen width (in dp) to use for ad sizing.
        Display display = AdmobManager.instance.getClient().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float density = AdmobManager.instance.getClient().getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);
        // Step 2: Get adaptive ad size and return for setting on the ad view.
        System.out.println("=================bannerContainer================="+adWidth);
        // A zero width, e.g. from metrics read too early, falls back to the standard 320 dp banner
        // width.
        if(adWidth == 0){
            adWidth = 320;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdmobManager.instance.getClient(), adWidth);
    }


    /**
     * Builds the host views, then the first layout pass triggers the first load. Call it once: a
     * second call would add another host layout to the decor view.
     */
    public void initAD() {
        mFrameLayout = new FrameLayout(AdmobManager.instance.getClient());
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ){

            try {
                // getRootWindowInsets returns null before the decor view is attached. The
                // resulting exception is caught, and safeInsetTop keeps its current value.
                final DisplayCutout cutout = AppActivity.appActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if(cutout != null){
                    safeInsetTop = cutout.getSafeInsetTop();
                    System.out.println("============safeInsetTop================"+safeInsetTop);
                }
            } catch (Exception e) {
                System.out.println("============safeInsetTop=====ERROR==========="+safeInsetTop);
                e.printStackTrace();
            }
        }
        adViewLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewLayout.topMargin = safeInsetTop/2;
        inflater = LayoutInflater.from(AdmobManager.instance.getClient());
        // With a null parent, the inflated root's own layout params are ignored, and
        // mFrameLayout.addView gives it default ones.
        View view = inflater.inflate(R.layout.activity_banner, null);
        mFrameLayout.addView(view);
        FrameLayout decorView = (FrameLayout) AdmobManager.instance.getClient().getWindow().getDecorView();
        decorView.addView(mFrameLayout, layoutParams);
        // Must follow the addView above: Activity.findViewById searches the window's views, so
        // bannerContainer is found only once mFrameLayout is attached.
        bannerContainer = AdmobManager.instance.getClient().findViewById(R.id.bannerContainer);
        // The listener fires on every layout pass; the flag limits the load to the first pass,
        // when the container has been measured.
        bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Load the first ad once the initial layout is done.
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    // Don't reuse a previously-used ad view, as it may have already been used for a
                    // previous mediation request.
                    loadNewAd();
                }
            }
        });
        // Replays a request made before init. displayBannerAD clears callparam again when its
        // Runnable runs.
        if (callparam != null) {
            Boolean bView = (Boolean) callparam.get("bView");
            int layout = (int) callparam.get("layout");
            displayBannerAD(bView,layout);
        }
    }




    /**
     * Each call makes a new view rather than reusing one. loadingAdView only tracks the latest
     * request, and whichever load finishes successfully last becomes the shown ad.
     */
    public  void loadNewAd() {
        System.out.println("==============admobmedation-Banner 加载完成222222222222");

        loadingAdView = new BannerADView();
        loadingAdView.initAndLoad(UNIT_ID);
    }

}
