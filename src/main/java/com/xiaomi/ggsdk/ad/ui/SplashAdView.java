/*
 * Shows the splash ad in two stages: showDefault() swaps in the placeholder layout, and
 * showMaterial() replaces it with the ad layout, loads the image from the ad file cache under the
 * "splash_ad" type and sets the texts. Each call removes the previous children first, so the
 * layouts never stack. Taps anywhere on the view go to the listener set with setListener().
 */
package com.xiaomi.ggsdk.ad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.ggsdk.R;

import util.AdFileCache;
import util.FileNameUtils;

/**
 * The splash screen: a plain screen while the ad loads, then the ad's cached image with its
 * title and description; a tap on the ad goes to the listener.
 */
public final class SplashAdView extends FrameLayout {
    public interface SplashAdListener {
        void onClick();
    }

    private SplashAdListener mListener;

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SplashAdListener listener) {
        mListener = listener;
    }

    public void showDefault() {
        removeAllViews();
        inflate(getContext(), R.layout.mi_gg_splash_default, this);
    }

    public void showMaterial(String imageUrl, String title, String adId, String description) {
        removeAllViews();
        inflate(getContext(), R.layout.mi_gg_splash_ad, this);
        ImageView imageView = findViewById(R.id.mi_gg_splash_image);
        Glide.with(getContext())
                .load(AdFileCache.getCacheFile(getContext(), "splash_ad", adId, FileNameUtils.getFileName(imageUrl)))
                .into(imageView);
        ((TextView) findViewById(R.id.mi_gg_splash_title)).setText(title);
        ((TextView) findViewById(R.id.mi_gg_splash_description)).setText(description);
        // The listener is read at tap time, so one set after showMaterial() still gets the click;
        // with no listener set, a tap does nothing.
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }
}
