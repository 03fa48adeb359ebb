/*
 * Part of the Mint mediation SDK stand-in (the SDK is outside code, not rebuilt here): the one
 * stand-in ad network. A load answers with a placeholder native ad (title, description, call to
 * action); registering the app's view fills the media and icon views with plain colours, reports
 * the impression and makes the call-to-action button report clicks.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.standin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInNativeAdapter extends BaseNativeAdapter {
    private volatile NativeAdCallback callback;

    @Override
    public void loadNativeAd(Activity activity, String adUnitId, Map<String, String> extras,
                             NativeAdOptions options, NativeAdCallback callback) {
        this.callback = callback;
        Handler main = new Handler(Looper.getMainLooper());
        if ("true".equals(extras.get("multiple"))) {
            List<AdInfo> ads = new ArrayList<>();
            for (int i = 1; i <= Integer.parseInt(extras.get("adSize")); i++) {
                ads.add(placeholder(i));
            }
            main.post(() -> callback.onNativeAdsLoadSuccess(ads));
        } else {
            main.post(() -> callback.onNativeAdLoadSuccess(placeholder(1)));
        }
    }

    private static AdInfo placeholder(int number) {
        return new AdInfo("Placeholder ad " + number, "A native ad from the local stand-in network.",
                "Learn more");
    }

    @Override
    public void registerNativeAdView(NativeAdView view, NativeAd ad) {
        NativeAdCallback callback = this.callback;
        if (view.getMediaView() != null) {
            view.getMediaView().setImageDrawable(new ColorDrawable(0xFF3F6FB5));
        }
        if (view.getAdIconView() != null) {
            view.getAdIconView().setImageDrawable(new ColorDrawable(0xFFF0A030));
        }
        if (view.getCallToActionView() != null) {
            view.getCallToActionView().setOnClickListener(v -> {
                if (!ad.isDestroyed()) {
                    callback.onNativeAdClick();
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onNativeAdShowSuccess());
    }
}
