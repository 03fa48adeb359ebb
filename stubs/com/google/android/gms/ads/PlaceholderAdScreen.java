/*
 * Part of the Google Mobile Ads stand-in (see MobileAds): the plain full-screen placeholder that a
 * shown interstitial, rewarded or rewarded interstitial ad opens in an activity of its own
 * (PlaceholderAdActivity) over the calling activity, as the SDK does. It reports shown and
 * impression when opened, and, when its "Close" button is pressed, finishes that activity and
 * runs the close action (which pays the reward first for rewarded ads). An ad object shows once;
 * showing it again fails, as the SDK does.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashMap;
import java.util.Map;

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
    /** The placeholders shown and not yet closed, by the number their activity is started with. */
    private static final Map<Integer, PlaceholderAdScreen> OPEN = new HashMap<>();
    private static int opened;
    private boolean shown;
    private String label;
    private FullScreenContentCallback callback;
    private Runnable onClose;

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
        this.label = label;
        this.callback = callback;
        this.onClose = onClose;
        OPEN.put(++opened, this);
        activity.startActivity(new Intent(activity, PlaceholderAdActivity.class)
                .putExtra(PlaceholderAdActivity.EXTRA_SCREEN, opened));
        Log.i(MobileAds.TAG, "showing " + label);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(0));
        }
    }

    /** The placeholder that the activity started with this number shows, or null. */
    static PlaceholderAdScreen opened(int number) {
        return OPEN.get(number);
    }

    /** The placeholder's view in its activity; Close finishes the activity and reports the close. */
    View view(final Activity adActivity, final int number) {
        final FrameLayout screen = new FrameLayout(adActivity);
        screen.setBackgroundColor(0xF0202020);
        screen.setClickable(true);
        TextView text = new TextView(adActivity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        screen.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(adActivity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPEN.remove(number);
                adActivity.finish();
                Log.i(MobileAds.TAG, "closed");
                if (onClose != null) {
                    onClose.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        return screen;
    }
}
