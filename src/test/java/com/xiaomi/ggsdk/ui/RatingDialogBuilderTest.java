package com.xiaomi.ggsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.ggsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogBuilderTest {
    private Activity activity;
    private final List<Integer> ratings = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As AppActivity.showDialog() builds it. */
    private Dialog show() {
        return new RatingDialogBuilder(activity)
                .setCancelable(false)
                .hideSecondOption()
                .hideContent()
                .setTitle("Please help us do better!")
                .setRatingListener(ratings::add)
                .setFirstOptionTitle("close")
                .show();
    }

    private static int star(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTitleStarsAndCloseWhichOnlyDismisses() {
        Dialog dialog = show();
        assertTrue(dialog.isShowing());
        assertEquals("Please help us do better!", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.contentTv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.secondOption).getVisibility());
        assertEquals(R.drawable.mi_gg_star_normal, star(dialog, R.id.score1));
        TextView close = dialog.findViewById(R.id.firstOption);
        assertEquals("close", close.getText().toString());
        close.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ratings.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fourStarsRateOnceThenOpenTheStorePage() {
        Dialog dialog = show();
        dialog.findViewById(R.id.score4).performClick();
        dialog.findViewById(R.id.score1).performClick();
        assertEquals(Arrays.asList(4), ratings);
        assertEquals(R.drawable.mi_gg_star_selected, star(dialog, R.id.score4));
        assertEquals(R.drawable.mi_gg_star_selected, star(dialog, R.id.score1));
        assertEquals(R.drawable.mi_gg_star_normal, star(dialog, R.id.score5));
        assertFalse(dialog.findViewById(R.id.firstOption).isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                intent.getDataString());
    }

    @Test
    public void threeStarsOpenFeedback() {
        Dialog dialog = show();
        dialog.findViewById(R.id.score3).performClick();
        assertEquals(Arrays.asList(3), ratings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
    }
}
