/*
 * Stand-in for a Mobile Ads rewarded interstitial (see MobileAds and PlaceholderRewardedAd): closing the placeholder pays the
 * reward, then reports the ad dismissed.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.PlaceholderRewardedAd;

public class RewardedInterstitialAd extends PlaceholderRewardedAd {
    private RewardedInterstitialAd(String adUnitId) {
        super("Rewarded interstitial ad (" + adUnitId + ")");
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
            }
        });
    }
}
