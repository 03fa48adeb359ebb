/*
 * Shows a full-screen native ad from the mediation SDK over the game window. initAD creates the
 * loader and an overlay on the window's decor view, and must run before any other call. load
 * requests an ad at most once per 40 seconds, and onAdReady stores the result in nativeAd, which
 * isLoaded and show both check. show binds the ad into an inflated layout inside the overlay. Its
 * close button destroys the ad, hides the overlay, reports a close with reward true to ADManager
 * and starts the next load.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdLoader;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import java.util.Date;

import org.cocos2dx.javascript.AppActivity;

public class Native implements NativeAdListener{
    private NativeAdLoader nativeAdLoader;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private View adView;
    /**
     * Time in epoch milliseconds of the last load request. A value of 0 lets the next load through
     * unthrottled, and both show and onAdFailed reset it to 0.
     */
    private long loadtime = 0;
    /**
     * Overlay filling the whole window. It holds the bound ad view while an ad is shown and is set
     * GONE on close.
     */
    private FrameLayout adParent;

    public Native(){
        nativeAd = null;
    }

    public void initAD(Activity activity) {
        nativeAdLoader = new NativeAdLoader(activity, "874", this);
        adParent = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Assumes the decor view is a FrameLayout; the cast throws otherwise.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(adParent, layoutParams);
    }

    /**
     * Returns whether an ad is held. When none is held it also starts a load, which may be
     * throttled, so polling this method keeps requests going.
     */
    public boolean isLoaded(){
         if(nativeAd != null){
            return true;
        }else {
             load();
             return false;
        }
    }

    public void load(){
        long t = (new Date()).getTime();
        // throttle: at most one load request every 40 seconds
        if(t - loadtime < 40000){
            return;
        }

        loadtime = t;
        NativeAdOptions nativeAdOptions = NativeAdOptions.newBuilder()
                .setAdChoicesPlacement(2)
                .build();
        nativeAdLoader.loadAd(nativeAdOptions);
        System.out.println("==================NativeAd=======load============");
    }

    /**
     * Must run on the UI thread because it changes views. With no ad held it only requests one and
     * returns, so nothing appears on that call.
     */
    public void show(){
        AppActivity.logEvent("NativeAD_Request","type,"+ AppActivity.getCurrentADType(1));
        if(nativeAd == null){
            load();
            return;
        }

        adParent.removeAllViews();
        adParent.setVisibility(View.VISIBLE);
        nativeAdView = new NativeAdView(AppActivity.appActivity);
        adView = AppActivity.appActivity.getLayoutInflater()
                .inflate(R.layout.full_screen_native_ad, nativeAdView, false);

        TextView tvTitle = adView.findViewById(R.id.tv_title);
        tvTitle.setText(nativeAd.getTitle());
        TextView tvDesc = adView.findViewById(R.id.tv_desc);
        tvDesc.setText(nativeAd.getDesc());
        Button btnCTA = adView.findViewById(R.id.btn_cta);
        btnCTA.setText(nativeAd.getCallToActionText());
        AdIconView adIconView = adView.findViewById(R.id.mint_icon_view);
        MediaView mediaView = adView.findViewById(R.id.mint_media_view);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView tvAd = adView.findViewById(R.id.tv_ad);
        nativeAdView.addView(adView);
        nativeAdView.setTitleView(tvTitle);
        nativeAdView.setDescView(tvDesc);
        nativeAdView.setAdIconView(adIconView);
        nativeAdView.setCallToActionView(btnCTA);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setAdvertiserView(tvAd);
        TextView tvDomain = adView.findViewById(R.id.ad_yandex_domain_view);
        TextView tvPrice = adView.findViewById(R.id.ad_yandex_price_view);
        TextView tvSponsored = adView.findViewById(R.id.ad_yandex_sponsored_view);
        TextView tvWarning = adView.findViewById(R.id.ad_yandex_warning_view);
        ImageView ivFeedBack = adView.findViewById(R.id.ad_yandex_feedback_view);
        nativeAdView.setDomainView(tvDomain);
        nativeAdView.setPriceView(tvPrice);
        nativeAdView.setSponsoredView(tvSponsored);
        nativeAdView.setWarningView(tvWarning);
        nativeAdView.setFeedbackView(ivFeedBack);
        View iv = adView.findViewById(R.id.iv_close);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeNativeAd();
            }
        });
        // Registered only after every asset view is set, so the SDK receives the full set of bound
        // views.
        nativeAd.registerNativeAdView(nativeAdView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adParent.addView(nativeAdView, layoutParams);
        AppActivity.logEvent("NativeAD_Show","type,"+ AppActivity.getCurrentADType(1));
        // Clearing the throttle here lets the load in closeNativeAd run at once instead of waiting
        // out the 40 seconds. The shown ad stays in nativeAd until it is closed.
        loadtime = 0;
    }

    /**
     * Runs from the close button. The ad is destroyed and nulled before load, so isLoaded stays
     * false until a new ad arrives.
     */
    private void closeNativeAd(){
        if(nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }

        adParent.removeAllViews();
        adParent.setVisibility(View.GONE);
        AppActivity.logEvent("NativeAD_Closed","type,"+ AppActivity.getCurrentADType(1));
        ADManager.instance.interstitialClosed(true);
        load();
    }

    @Override
    public void onAdReady() {
        // If the loader returns null, nativeAd stays null and the ad counts as not loaded.
        nativeAd = nativeAdLoader.getNativeAd();
        if (nativeAd == null) {
            return;
        }else{
            System.out.println("==================NativeAd=======onAdReady============");
        }
    }

    @Override
    public void onAdFailed(String s) {
        System.out.println("==================NativeAd=======onAdFailed============");
        AppActivity.logEvent("NativeAD_LoadFailed","type,"+ AppActivity.getCurrentADType(1));
        // A failed request clears the throttle, so the next isLoaded or show retries immediately.
        loadtime = 0;
    }

    @Override
    public void onAdClicked() {
        AppActivity.logEvent("NativeAD_Click","type,"+ AppActivity.getCurrentADType(1));
    }
}
