/*
 * Part of the Mint mediation SDK stand-in (the SDK is outside code, not rebuilt here): the
 * full-screen placeholder a full-screen ad shows, laid over the activity's window with a Close
 * button (tag "mint.placeholder.close"; the screen itself is tagged "mint.placeholder").
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.standin;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderScreen {
    public static void show(Activity activity, String label, Runnable onClick, Runnable onClose) {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout screen = new FrameLayout(activity);
        screen.setTag("mint.placeholder");
        screen.setBackgroundColor(0xFF1B2838);
        screen.setOnClickListener(v -> onClick.run());

        TextView text = new TextView(activity);
        text.setText(label + "\n(placeholder ad)");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        text.setGravity(Gravity.CENTER);
        screen.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(activity);
        close.setTag("mint.placeholder.close");
        close.setText("Close");
        close.setOnClickListener(v -> {
            decor.removeView(screen);
            onClose.run();
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                activity.getResources().getDisplayMetrics());
        closeParams.setMargins(margin, margin, margin, margin);
        screen.addView(close, closeParams);

        decor.addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
