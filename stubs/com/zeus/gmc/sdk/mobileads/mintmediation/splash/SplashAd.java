/*
 * Stand-in for the Mint mediation SDK's splash ad (outside code, not rebuilt here): loadAd makes a
 * placeholder full-screen ad ready (standin/FullScreenSlot); showAd opens it until Close (no
 * countdown, so no ticks); the app loads the next one itself.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.splash;

import android.app.Activity;

import com.zeus.gmc.sdk.mobileads.mintmediation.standin.FullScreenSlot;

public final class SplashAd {
    private static final FullScreenSlot SLOT = FullScreenSlot.SPLASH;
    private static final String AD_ID = "splash";

    public static void setSplashAdListener(SplashAdListener listener) {
        SLOT.setEvents(new FullScreenSlot.Events() {
            @Override
            public void onAvailabilityChanged(boolean available) {
                if (available) {
                    listener.onSplashAdLoad();
                }
            }

            @Override
            public void onLoadFailed(String reason) {
                listener.onSplashAdFailed(AD_ID);
            }

            @Override
            public void onShowed() {
                listener.onSplashAdShowed(AD_ID);
            }

            @Override
            public void onShowFailed(String reason) {
                listener.onSplashAdShowFailed(AD_ID, reason);
            }

            @Override
            public void onClicked() {
                listener.onSplashAdClicked(AD_ID);
            }

            @Override
            public void onClosed() {
                listener.onSplashAdDismissed(AD_ID);
            }
        });
    }

    public static void loadAd() {
        SLOT.load();
    }

    public static boolean isReady() {
        return SLOT.isReady();
    }

    public static void showAd(Activity activity) {
        SLOT.show(activity);
    }
}
