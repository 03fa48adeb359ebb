/*
 * Stand-in for the Mint mediation SDK's rewarded video (outside code, not rebuilt here): a
 * placeholder full-screen ad (standin/FullScreenSlot); the "video" starts when shown and ends,
 * rewards and closes when the Close button is pressed.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.video;

import com.zeus.gmc.sdk.mobileads.mintmediation.standin.FullScreenSlot;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.ErrorBuilder;

/**
 * Forwards the slot's events to the listener: a show reports showed, then started; a close reports
 * ended, rewarded and closed in that order, so every closed show also rewards.
 */
public final class RewardedVideoAd {
    private static final FullScreenSlot SLOT = FullScreenSlot.REWARDED_VIDEO;

    public static void setAdListener(RewardedVideoListener listener) {
        SLOT.setEvents(new FullScreenSlot.Events() {
            @Override
            public void onAvailabilityChanged(boolean available) {
                listener.onRewardedVideoAvailabilityChanged(available);
            }

            @Override
            public void onShowed() {
                listener.onRewardedVideoAdShowed(FullScreenSlot.SCENE);
                listener.onRewardedVideoAdStarted(FullScreenSlot.SCENE);
            }

            @Override
            public void onShowFailed(String reason) {
                listener.onRewardedVideoAdShowFailed(FullScreenSlot.SCENE, ErrorBuilder.build(341, reason, -1));
            }

            @Override
            public void onClicked() {
                listener.onRewardedVideoAdClicked(FullScreenSlot.SCENE);
            }

            @Override
            public void onClosed() {
                listener.onRewardedVideoAdEnded(FullScreenSlot.SCENE);
                listener.onRewardedVideoAdRewarded(FullScreenSlot.SCENE);
                listener.onRewardedVideoAdClosed(FullScreenSlot.SCENE);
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
