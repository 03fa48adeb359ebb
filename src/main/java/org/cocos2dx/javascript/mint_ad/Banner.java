/*
 * Builds a bottom-anchored overlay on the activity window and drives one Mint banner ad inside it.
 * initAD must run first: it inflates the layout, adds it to the decor view, finds the container
 * and creates the ad with this object as listener. onAdReady moves each delivered ad view into the
 * container. displayBannerAD toggles the container's visibility, or starts a load instead when no
 * ad is loaded or loading.
 */
package org.cocos2dx.javascript.mint_ad;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.gmc.sdk.mobileads.mintmediation.banner.BannerAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.BannerAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;

public class Banner implements BannerAdListener {
    private FrameLayout mFrameLayout;
    FrameLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private BannerAd banner;
    private FrameLayout bannerContainer;
    /**
     * bannerLoading stops displayBannerAD from requesting a second load while one is in progress.
     * bannerLoaded records that the container holds an ad view.
     */
    private boolean bannerLoading = false;
    private boolean bannerLoaded = false;
    private boolean Dismissed = false;


    /**
     * The result is truncated, e.g. 50 dp at density 2.0 gives 100 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void displayBannerAD(final boolean flag) {
        if (bannerContainer == null) {
            return;
        }
        // A show request with nothing loaded and nothing loading starts a load and returns without
        // changing visibility. The container is only shown by a later call.
        if ((!bannerLoaded) && (!bannerLoading) && flag) {
            bannerLoading = true;
            load();
            return;
        }
        // Visibility is changed on the UI thread. Show and hide events are logged only when an ad
        // is loaded, so toggling an empty container logs nothing.
        ADManager.instance.getClient().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag && (!Dismissed)) {
                    bannerContainer.setVisibility(View.VISIBLE);
                    if (bannerLoaded) {
                        AppActivity.logEvent("BannerAD", "action,show,type,default");
                        AdjustManager.instance.event(AdjustManager.banner_show);
                    }
                } else {
                    bannerContainer.setVisibility(View.GONE);
                    if (bannerLoaded) {
                        AppActivity.logEvent("BannerAD", "action,hide,type,default");
                    }
                }
            }
        });

    }

    public void initAD() {
        mFrameLayout = new FrameLayout(ADManager.instance.getClient());
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = (Gravity.BOTTOM);
        inflater = LayoutInflater.from(ADManager.instance.getClient());
        View inflate = inflater.inflate(R.layout.ironsource_banner_ad, null);
        mFrameLayout.addView(inflate);
        ((FrameLayout) ADManager.instance.getClient().getWindow().getDecorView()).addView(mFrameLayout, layoutParams);

        // The lookup searches the activity's window, which now contains the inflated layout, so it
        // must come after the addView above.
        bannerContainer = ADManager.instance.getClient().findViewById(R.id.banner_container);
        banner = new BannerAd(ADManager.instance.getClient(), ADManager.instance.getClient().getString(R.string.mitang_banner_unit_id), this);

    }

    public void load() {
        banner.loadAd();
    }

    @Override
    public void onAdReady(View adView) {
        // Android throws if a view that already has a parent is added again, so the ad view is
        // detached from any earlier parent first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        bannerContainer.removeAllViews();
        // Reuses the overlay's layout params: full width, wrapped height, bottom gravity. The new
        // ad view replaces any previous one.
        bannerContainer.addView(adView, 0, layoutParams);

        bannerLoading = false;
        bannerLoaded = true;
        ADManager.instance.bannerLoaded();
    }

    @Override
    public void onAdFailed(String errorMsg) {
        // Clearing both flags means the next displayBannerAD(true) starts a fresh load.
        bannerLoading = false;
        bannerLoaded = false;
    }

    @Override
    public void onAdClicked() {
        System.out.println("ironsource---onBannerAdClicked");
        AdjustManager.instance.event(AdjustManager.banner_tap);
    }
}
