/*
 * Drives the SDK features the game calls and checks dialogs, views and started activities under
 * Robolectric. It covers the rate dialog and what each star count does, the feedback screen
 * posting to the local server, the icon and icons-row ads with the ad page they open, and the
 * splash screen. Tests that need ad material start LocalServer first and use waitFor for results
 * that arrive off the main thread. rateDialog and star read the dialog; openedAdPage checks and
 * builds the IconsAdActivity that a click started.
 */
package org.cocos2dx.javascript;

import static com.xiaomi.ggsdk.MiTests.waitFor;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.xiaomi.ggsdk.ui.FeedbackActivity;
import com.xiaomi.ggsdk.ui.IconsAdActivity;

import config.AdRequestConfig;

import localserver.LocalServer;

import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import util.AdRequester;

/** From the game: rating, feedback, the Mi icon ads and ad page, the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class MiSdkTest {
    /**
     * The callback the game gets when a star is chosen; it carries no key.
     */
    private static final String RATE = "window['androidCallBack']({type:'rate'})";

    /**
     * Shows the dialog through AppActivity and drains the main looper, so the dialog is the latest
     * one Robolectric recorded.
     */
    private static Dialog rateDialog() {
        AppActivity.showRateDialog();
        Bridge.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the drawable resource an ImageView's image was made from, which tells a selected
     * star from a normal one.
     */
    private static int star(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Close only dismisses the dialog: it sends no rate callback and starts no activity. The
     * content text and the second option stay hidden.
     */
    @Test
    public void rateDialogShowsTitleStarsAndCloseWhichOnlyDismisses() {
        AppActivity game = Bridge.startGame().get();
        Dialog dialog = rateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please help us do better!", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.contentTv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.secondOption).getVisibility());
        assertEquals(R.drawable.mi_gg_star_normal, star(dialog, R.id.score5));
        TextView close = dialog.findViewById(R.id.firstOption);
        assertEquals("close", close.getText().toString());
        close.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Bridge.js().contains(RATE));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * A second star click after the first does nothing: rate is sent once, the stars up to the
     * fourth turn selected, close stops being clickable and rated is stored as "1". Within 500 ms
     * of looper time the dialog closes and the store page opens for the app's own package.
     */
    @Test
    public void fourStarsRateOnceSetRatedAndOpenTheStorePage() {
        AppActivity game = Bridge.startGame().get();
        Dialog dialog = rateDialog();
        dialog.findViewById(R.id.score4).performClick();
        dialog.findViewById(R.id.score1).performClick();
        assertEquals(1, Collections.frequency(Bridge.js(), RATE));
        assertEquals(R.drawable.mi_gg_star_selected, star(dialog, R.id.score4));
        assertEquals(R.drawable.mi_gg_star_normal, star(dialog, R.id.score5));
        assertFalse(dialog.findViewById(R.id.firstOption).isClickable());
        assertTrue(AppActivity.getIsRated());
        assertEquals("1", FirebaseManager.instance.getString("rated", ""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + game.getPackageName(), store.getDataString());
    }

    @Test
    public void twoStarsSetRatedZeroAndTheFeedbackScreenSendsToTheServer() throws Exception {
        LocalServer.start();
        AppActivity game = Bridge.startGame().get();
        rateDialog().findViewById(R.id.score2).performClick();
        assertTrue(Bridge.js().contains(RATE));
        assertFalse(AppActivity.getIsRated());
        assertEquals("0", FirebaseManager.instance.getString("rated", ""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // nanoTime makes the text unique, so the last post stored on the shared local server can
        // be matched to this test.
        String text = "More levels please " + System.nanoTime();
        ((TextView) feedback.findViewById(R.id.suggestionEt)).setText(text);
        ((TextView) feedback.findViewById(R.id.emailEt)).setText("player@example.com");
        feedback.findViewById(R.id.submitBtn).performClick();
        waitFor(feedback::isFinishing);

        // The finished activity returns RESULT_OK with the submitted text in its content extra.
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertEquals(text, shadowOf(feedback).getResultIntent().getStringExtra("content"));
        // Requesting the feedback URL from the local server returns the stored posts as a JSON
        // array, and the last one is this test's.
        JSONArray posts = (JSONArray) AdRequester.request(AdRequestConfig.FEEDBACK_URL, new HashMap<>()).data;
        JSONObject last = posts.getJSONObject(posts.length() - 1);
        assertEquals(text, last.getString("content"));
        assertEquals("player@example.com", last.getString("email"));
        assertEquals(game.getPackageName(), last.getString("packageName"));
    }

    /** The ad page that the click started, with the package it shows. */
    private static String openedAdPage(Activity game, String type, int index) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(IconsAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("ad_type"));
        assertEquals(index, intent.getIntExtra("ad_index", -1));
        // The page is built from the started intent and shows the package of the ad at ad_index.
        IconsAdActivity page = Robolectric.buildActivity(IconsAdActivity.class, intent).setup().get();
        Bridge.idle();
        return ((TextView) page.findViewById(R.id.mi_gg_pkg_tv)).getText().toString();
    }

    /**
     * The icon ad loads at start but stays hidden until showMintAD, and showing the banner hides
     * it again.
     */
    @Test
    public void iconAdShowsHidesAndGivesWayToTheBanner_itsClickOpensTheAdPage() throws Exception {
        LocalServer.start();
        AppActivity game = Bridge.startGame().get();
        ViewGroup icon = game.getWindow().getDecorView().findViewById(R.id.squareAdContainer);
        // loaded at start, shown when the game asks
        waitFor(() -> icon.getChildCount() == 1);
        assertEquals(View.GONE, icon.getVisibility());
        AppActivity.command("showMintAD", "icon");
        Bridge.idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        AppActivity.command("hideMintAD", "icon");
        Bridge.idle();
        assertEquals(View.GONE, icon.getVisibility());

        AppActivity.command("showMintAD", "icon");
        Bridge.idle();
        ((ViewGroup) icon.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("com.example.bubblepop", openedAdPage(game, "icon_ad", 0));
        AppActivity.command("showBanner", "");
        Bridge.idle();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void iconsRowShowsWithItsBackgroundAndAnItemOpensTheAdPageAtThatItem() throws Exception {
        LocalServer.start();
        AppActivity game = Bridge.startGame().get();
        AppActivity.command("showMintAD", "icons");
        Bridge.idle();
        ViewGroup row = game.getmFrameLayout().findViewById(R.id.squareGroupAdContainer);
        waitFor(() -> row.getChildCount() == 1);
        // Once the row has its child, 100 ms more of looper time lets delayed work on the row run
        // before it is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = row.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        ImageView bg = row.findViewById(R.id.bg_frame_view);
        // bg.png (360 x 96) is read from the cache and scales the background to the row's width
        assertEquals(bg.getMeasuredWidth() * 96 / 360, bg.getLayoutParams().height);

        // Clicking the item at position 1 opens the ad page with ad_index 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("com.example.gardenmatch", openedAdPage(game, "icons_ad", 1));
        AppActivity.command("hideMintAD", "icons");
        Bridge.idle();
        assertEquals(View.GONE, row.getVisibility());
    }

    /**
     * The splash activity is built directly, and its title appears once the material loads. A
     * click opens the market page while the activity is still open, and it finishes within 250 ms
     * of looper time.
     */
    @Test
    public void splashScreenShowsTheMaterialAndFinishesAfterItsDismiss() throws Exception {
        LocalServer.start();
        Bridge.startGame();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SplashAdActivity.class.getName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        waitFor(() -> splash.findViewById(R.id.mi_gg_splash_title) != null);
        assertEquals("Bubble Pop", ((TextView) splash.findViewById(R.id.mi_gg_splash_title)).getText().toString());

        ((ViewGroup) splash.findViewById(R.id.splashAdContainer)).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.bubblepop", shadowOf(splash).getNextStartedActivity().getDataString());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(splash.isFinishing());
    }
}
