/*
 * Part of the Google Mobile Ads stand-in (see MobileAds): the plain full-screen placeholder that a
 * shown interstitial, rewarded or rewarded interstitial ad opens over the activity's window. It
 * reports shown and impression when opened, and, when its "Close" button is pressed, removes
 * itself and runs the close action (which pays the reward first for rewarded ads). An ad object
 * shows once; showing it again fails, as the SDK does.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class PlaceholderAdScreen {
    /** What a placeholder rewarded ad pays. */
    public static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };
    private boolean shown;

    /** Opens the placeholder; onClose runs before the dismissed callback. */
    public void show(Activity activity, String label, final FullScreenContentCallback callback,
                     OnPaidEventListener paidListener, final Runnable onClose) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xF0202020);
        screen.setClickable(true);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        screen.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(screen);
                Log.i(MobileAds.TAG, "closed");
                if (onClose != null) {
                    onClose.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.i(MobileAds.TAG, "showing " + label);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(0));
        }
    }
}
