package com.xiaomi.ggsdk.ad;

import androidx.annotation.Keep;

/**
 * Callbacks of the ads (IconAd, IconsAd, SplashAd), delivered on the main thread.
 */
@Keep
public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed(String reason);

    void onAdPresent();

    void onAdClick();

    void onAdDismiss();
}
