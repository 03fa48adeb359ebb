/*
 * Part of the Google Mobile Ads stand-in (see MobileAds and PlaceholderAdScreen): what its
 * rewarded and rewarded interstitial ads share. Closing the placeholder pays the reward, then
 * reports the ad dismissed.
 */
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

public abstract class PlaceholderRewardedAd {
    private final String label;
    private final PlaceholderAdScreen screen = new PlaceholderAdScreen();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    protected PlaceholderRewardedAd(String label) {
        this.label = label;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        screen.show(activity, label, callback, paidListener, new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(PlaceholderAdScreen.REWARD);
            }
        });
    }
}
