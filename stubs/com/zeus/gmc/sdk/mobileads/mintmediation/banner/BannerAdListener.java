/*
 * Stand-in for the Mint mediation SDK's banner listener (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.banner;

import android.view.View;

public interface BannerAdListener {
    void onAdReady(View view);

    void onAdFailed(String error);

    void onAdClicked();
}
