/*
 * Stand-in for a Mobile Ads interstitial (see MobileAds and PlaceholderAdScreen).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.PlaceholderAdScreen;

public class InterstitialAd {
    private final String adUnitId;
    private final PlaceholderAdScreen screen = new PlaceholderAdScreen();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always loads on the next main-thread turn and ignores context and request, unlike the SDK,
     * which fetches an ad and may report onAdFailedToLoad.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void show(Activity activity) {
        screen.show(activity, "Interstitial ad (" + adUnitId + ")", callback, paidListener, null);
    }
}
