/*
 * Stand-in for the Mint mediation SDK's banner (outside code, not rebuilt here): a load (after
 * MintAds.init) answers with a placeholder banner view 50 dp high; a tap on it reports a click.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;

public class BannerAd {
    private final Activity activity;
    private final String unitId;
    private final BannerAdListener listener;

    public BannerAd(Activity activity, String unitId, BannerAdListener listener) {
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadAd() {
        Handler main = new Handler(Looper.getMainLooper());
        if (!MintAds.isInit()) {
            main.post(() -> listener.onAdFailed("Load SDK Uninitialized"));
            return;
        }
        main.post(() -> {
            TextView banner = new TextView(activity);
            banner.setText("Banner ad " + unitId + " (placeholder)");
            banner.setTextColor(0xFF212121);
            banner.setBackgroundColor(0xFFFFD54F);
            banner.setGravity(Gravity.CENTER);
            banner.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    activity.getResources().getDisplayMetrics()));
            banner.setOnClickListener(v -> listener.onAdClicked());
            listener.onAdReady(banner);
        });
    }
}
