/*
 * Builds an overlay on the activity's decor view that holds the mediation banner, loads banner ads
 * into it, and shows or hides it on request. initAD must run before displayBannerAD can act on the
 * views. A display request that arrives earlier is kept in callparam and replayed at the end of
 * initAD. Display changes always run on the UI thread. A show request with nothing loaded or
 * loading starts a load, and onAdReady places the ad view, marks it loaded and tells ADManager. A
 * failed load schedules another attempt 30 seconds later.
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.BannerAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.BannerAdListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Banner implements BannerAdListener {
    private FrameLayout bannerContainer, mFrameLayout;
    private LayoutInflater inflater;

    private BannerAd banner;

    /**
     * layout is a Gravity value, or -1 to keep the current placement.
     */
    public void displayBannerAD(boolean show, int layout) {
        ADManager.instance.getClient().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    callparam = null;
                    // Moves the whole overlay to the requested edge. At the top, the ad is pushed
                    // down by half the cutout inset, e.g. an inset of 88 px gives a 44 px margin.
                    // At any other gravity it sits at the bottom with no margin.
                    if (layout != -1){
                        layoutParams.gravity = layout;
                        mFrameLayout.setLayoutParams(layoutParams);
                        if (layout == Gravity.TOP) {
                            adViewLayout.topMargin = safeInsetTop / 2;
                            adViewLayout.gravity = Gravity.TOP;
                        } else {
                            adViewLayout.topMargin = 0;
                            adViewLayout.gravity = Gravity.BOTTOM;
                        }
                        bannerContainer.setLayoutParams(adViewLayout);
                    }

                    // A show request while no ad is loaded and no load is running only starts a
                    // load; visibility is left as it was until a later call.
                    if (!bannerLoaded && !bannerLoading && show) {
                        bannerLoading = true;
                        load();
                    } else if (show  && !Dismissed) {
                        AppActivity.logEvent("iaa_revenue","");
                        bannerContainer.setVisibility(View.VISIBLE);
                        if (bannerLoaded) {
                            AppActivity.logEvent("BannerAD", "action,show,type,default");
                            AdjustManager.instance.event(AdjustManager.banner_show);
                        }
                    } else {
                        // GONE rather than INVISIBLE, so the hidden banner takes no space in the
                        // overlay.
                        bannerContainer.setVisibility(View.GONE);
                        if (bannerLoaded) {
                            AppActivity.logEvent("BannerAD", "action,hide,type,default");
                        }
                    }
                } else {
                    // not initialised yet: remember the request and replay it from initAD
                    callparam = new HashMap(){{
                        put("bView",show);
                        put("layout",layout);
                    }};
                }

            }
        });
    }

    /**
     * Set before each load so repeated show requests don't start overlapping loads.
     */
    private boolean bannerLoading = false;
    /**
     * Set only in onAdReady and cleared in onAdFailed.
     */
    private boolean bannerLoaded = false;
    private boolean Dismissed = false;
    /**
     * Holds the keys "bView" and "layout". Only the latest early request is kept, because each one
     * replaces the map.
     */
    private Map<String, Object> callparam = null;

    public void initAD() {
        mFrameLayout = new FrameLayout(ADManager.instance.getClient());
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Display cutouts exist only from Android P. Any exception while reading them leaves
        // safeInsetTop at its previous value, 88 by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            try {
                DisplayCutout cutout = AppActivity.appActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    safeInsetTop = cutout.getSafeInsetTop();
                    System.out.println("============safeInsetTop================" + safeInsetTop);
                }
            } catch (Exception e) {
                System.out.println("============safeInsetTop=====ERROR===========" + safeInsetTop);
                e.printStackTrace();
            }
        }
        // Shared by every ad view placed in the container; displayBannerAD changes its gravity and
        // margin in place.
        adViewLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adViewLayout.gravity = Gravity.TOP;
        adViewLayout.topMargin = safeInsetTop / 2;
        inflater = LayoutInflater.from(ADManager.instance.getClient());
        View bannerAD = inflater.inflate(R.layout.activity_banner, null);
        mFrameLayout.addView(bannerAD);
        // The overlay goes straight onto the decor view, above the game's content, at full width,
        // wrap-content height and bottom gravity.
        FrameLayout rootView = (FrameLayout) ADManager.instance.getClient().getWindow().getDecorView();
        rootView.addView(mFrameLayout, layoutParams);
        // Looked up through the activity only after the inflated layout is attached to the window.
        bannerContainer = ADManager.instance.getClient().findViewById(R.id.bannerContainer);
        // Passing this makes the class receive the banner's ready, click and failure callbacks.
        banner = new BannerAd(ADManager.instance.getClient(), ADManager.instance.getClient().getString(R.string.MI_Banner_ID),this);
        // Replays a display request that arrived before the views existed.
        if(callparam != null){
            displayBannerAD((Boolean) callparam.get("bView"),(int) callparam.get("layout"));
        }

    }

    FrameLayout.LayoutParams layoutParams;
    /**
     * Static, so the value read by one Banner is seen by any other; it stays at 88 when no cutout
     * is read.
     */
    private static int safeInsetTop = 88;
    private FrameLayout.LayoutParams adViewLayout;
    /**
     * Callers set bannerLoading themselves before calling this.
     */
    public void load() {
        banner.loadAd();
    }


    @Override
    public void onAdReady(View bannerView) {
        // A View can have only one parent, so a reused banner view is detached before it is added
        // again.
        if(bannerView.getParent()!=null)
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        bannerContainer.removeAllViews();
        // Index 0 with adViewLayout, so the ad takes the current gravity and top margin.
        bannerContainer.addView(bannerView,0,adViewLayout);
        bannerLoading = false;
        bannerLoaded = true;
        ADManager.instance.bannerLoaded();
     }

    @Override
    public void onAdClicked() {
        System.out.println("ironsource---onBannerAdClicked");
        AppActivity.logEvent("BannerAD_click", "type,default");
        AdjustManager.instance.event(AdjustManager.banner_tap);
    }

    @Override
    public void onAdFailed(String s) {
        bannerLoading = false;
        bannerLoaded = false;
        AppActivity.logEvent("BannerAD_LoadFailed", "type,default");
        // Retries without limit, every 30000 ms after each failure. bannerLoading is set first so
        // displayBannerAD doesn't start a second load in the meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                bannerLoading = true;
                load();
            }
        }, 30000);
    }


    public  static  int  dp2px(Context  context,  float  dipValue)  {
        return  (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dipValue,context.getResources().getDisplayMetrics());
    }

}
