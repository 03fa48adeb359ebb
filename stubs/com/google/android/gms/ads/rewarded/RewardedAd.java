/*
 * Stand-in for a Mobile Ads rewarded ad (see MobileAds and PlaceholderRewardedAd): closing the placeholder pays the
 * reward, then reports the ad dismissed.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.PlaceholderRewardedAd;

public class RewardedAd extends PlaceholderRewardedAd {
    private RewardedAd(String adUnitId) {
        super("Rewarded ad (" + adUnitId + ")");
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }
}
