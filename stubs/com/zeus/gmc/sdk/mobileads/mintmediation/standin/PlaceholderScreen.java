/*
 * Part of the Mint mediation SDK stand-in (the SDK is outside code, not rebuilt here): the
 * full-screen placeholder a full-screen ad shows in an activity of its own (PlaceholderActivity)
 * started over the calling activity, as the SDK does, with a Close button that finishes it
 * (tag "mint.placeholder.close"; the screen itself is tagged "mint.placeholder").
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class PlaceholderScreen {
    /** The placeholders shown and not yet closed, by the number their activity is started with. */
    private static final Map<Integer, PlaceholderScreen> OPEN = new HashMap<>();
    private static int opened;
    private final String label;
    private final Runnable onClick;
    private final Runnable onClose;

    private PlaceholderScreen(String label, Runnable onClick, Runnable onClose) {
        this.label = label;
        this.onClick = onClick;
        this.onClose = onClose;
    }

    public static void show(Activity activity, String label, Runnable onClick, Runnable onClose) {
        OPEN.put(++opened, new PlaceholderScreen(label, onClick, onClose));
        activity.startActivity(new Intent(activity, PlaceholderActivity.class)
                .putExtra(PlaceholderActivity.EXTRA_SCREEN, opened));
    }

    /** The placeholder that the activity started with this number shows, or null. */
    static PlaceholderScreen opened(int number) {
        return OPEN.get(number);
    }

    /** The placeholder's view in its activity; Close finishes the activity and reports the close. */
    FrameLayout view(Activity activity, int number) {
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
            OPEN.remove(number);
            activity.finish();
            onClose.run();
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                activity.getResources().getDisplayMetrics());
        closeParams.setMargins(margin, margin, margin, margin);
        screen.addView(close, closeParams);
        return screen;
    }
}
