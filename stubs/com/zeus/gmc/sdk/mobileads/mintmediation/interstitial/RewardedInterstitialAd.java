/*
 * Stand-in for the Mint mediation SDK's rewarded interstitial (outside code, not rebuilt here): a
 * placeholder full-screen ad (standin/FullScreenSlot); closing it rewards, then reports the close.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.standin.FullScreenSlot;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder;

public final class RewardedInterstitialAd {
    private static final FullScreenSlot SLOT = FullScreenSlot.REWARDED_INTERSTITIAL;

    public static void setAdListener(RewardedInterstitialListener listener) {
        SLOT.setEvents(new FullScreenSlot.Events() {
            @Override
            public void onAvailabilityChanged(boolean available) {
                listener.onRewardedInterstitialAdAvailabilityChanged(available);
            }

            @Override
            public void onShowed() {
                listener.onRewardedInterstitialAdShowed(FullScreenSlot.SCENE);
            }

            @Override
            public void onShowFailed(String reason) {
                listener.onRewardedInterstitialAdShowFailed(FullScreenSlot.SCENE, ErrorBuilder.build(341, reason, -1));
            }

            @Override
            public void onClicked() {
                listener.onRewardedInterstitialAdClicked(FullScreenSlot.SCENE);
            }

            @Override
            public void onClosed() {
                listener.onRewardedInterstitialAdRewarded(FullScreenSlot.SCENE);
                listener.onRewardedInterstitialAdClosed(FullScreenSlot.SCENE);
            }
        });
    }

    public static boolean isReady() {
        return SLOT.isReady();
    }

    public static void showAd() {
        SLOT.show(ContextProvider.INSTANCE.getActivity());
    }
}
