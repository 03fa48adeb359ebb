/*
 * Stand-in for the Mint mediation SDK's interstitial (outside code, not rebuilt here): a
 * placeholder full-screen ad (standin/FullScreenSlot) shown in the current activity.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.standin.FullScreenSlot;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder;

public final class InterstitialAd {
    private static final FullScreenSlot SLOT = FullScreenSlot.INTERSTITIAL;

    public static void setAdListener(InterstitialAdListener listener) {
        SLOT.setEvents(new FullScreenSlot.Events() {
            @Override
            public void onAvailabilityChanged(boolean available) {
                listener.onInterstitialAdAvailabilityChanged(available);
            }

            @Override
            public void onShowed() {
                listener.onInterstitialAdShowed(FullScreenSlot.SCENE);
            }

            @Override
            public void onShowFailed(String reason) {
                listener.onInterstitialAdShowFailed(FullScreenSlot.SCENE, ErrorBuilder.build(341, reason, -1));
            }

            @Override
            public void onClicked() {
                listener.onInterstitialAdClicked(FullScreenSlot.SCENE);
            }

            @Override
            public void onClosed() {
                listener.onInterstitialAdClosed(FullScreenSlot.SCENE);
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
