/*
 * Robolectric tests of the feedback screen. setUp initialises the SDK on the application, starts
 * the local server, builds FeedbackActivity and finds the submit button, the character-count label
 * and the text field. The tests check that submit is enabled only while there is text and that the
 * label counts characters against 200. They also check that a failed send shows a network-error
 * toast, makes submit clickable again and keeps the screen open.
 */
package com.xiaomi.ggsdk.ui;

import static com.xiaomi.ggsdk.MiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.ggsdk.MiGlobalGameSdk;
import com.xiaomi.ggsdk.R;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private FeedbackActivity activity;
    private TextView submit;
    private TextView count;
    private EditText suggestion;

    @Before
    public void setUp() {
        // The SDK is initialised before the activity is built.
        MiGlobalGameSdk.init(RuntimeEnvironment.getApplication(), "test-key", false);
        LocalServer.start();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        submit = activity.findViewById(R.id.submitBtn);
        count = activity.findViewById(R.id.textCountTv);
        suggestion = activity.findViewById(R.id.suggestionEt);
    }

    @Test
    public void typingEnablesSubmitAndCounts_emptyTextCannotBeSent() {
        assertFalse(submit.isEnabled());
        // The label shows the text length over 200; "Nice" has 4 characters, so it reads 4/200.
        assertEquals("Your suggestion(0/200)", count.getText().toString());
        suggestion.setText("Nice");
        assertTrue(submit.isEnabled());
        assertEquals("Your suggestion(4/200)", count.getText().toString());
        // Clearing the text disables submit again, so empty feedback cannot be sent.
        suggestion.setText("");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void serverDownShowsNetworkErrorAndSubmitWorksAgain() throws Exception {
        LocalServer.stop();
        try {
            suggestion.setText("Too hard");
            submit.performClick();
            // Right after the tap, submit is no longer clickable, which blocks a second send while
            // the first is in flight.
            assertFalse(submit.isClickable());
            // The network error arrives as a toast, so its appearance marks the end of the
            // request.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.mi_gg_network_error), ShadowToast.getTextOfLatestToast());
            assertTrue(submit.isClickable());
            // After the failure the screen stays open and submit can be used again.
            assertFalse(activity.isFinishing());
        } finally {
            LocalServer.start();
        }
    }
}
