/*
 * Tests the placement check behind the native ad loader. setUp builds an activity, calls
 * MintAds.onResume on it and then initialises MintAds with an app key. Any init error fails the
 * test, and the main looper is idled so init can finish. The local waitFor idles the main looper
 * before each check, because loads answer there from a worker thread, and fails after five
 * seconds. Asking for placement "875" must produce exactly one failure with the config message and
 * no ready callback.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zeus.gmc.sdk.mobileads.mintmediation.InitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The placement rules under ad/Native's native ad (NativeAdLoader -> NativeAdPlacement ->
 * AbstractAdsManager); the ad itself, through the bridge, is in MintAdsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private Activity activity;

    /**
     * Counts ready callbacks and keeps failure messages in order; clicks are ignored.
     */
    private static class Listener implements NativeAdListener {
        int ready;
        final List<String> failed = new ArrayList<>();

        @Override
        public void onAdReady() {
            ready++;
        }

        @Override
        public void onAdFailed(String msg) {
            failed.add(msg);
        }

        @Override
        public void onAdClicked() {
        }
    }

    @Before
    public void setUp() {
        // onResume is called before init, in the same order AppActivity uses.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as AppActivity does: onResume, then init with the app key
        MintAds.onResume(activity);
        MintAds.init(new InitOptions.Builder().appKey("key").build(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Error error) {
                // Any init error fails the test at once instead of leaving the loads to time out.
                fail(error.toString());
            }
        });
        // Running the main looper lets init finish before a test starts loading.
        shadowOf(getMainLooper()).idle();
    }

    /** Loads run on the SDK's worker thread and answer on the main thread. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 5000 ms of wall time from the first call.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // The looper runs before each check, so a result posted before the call is seen on the
            // first pass without sleeping.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, so the loop ends here once the deadline has passed.
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void placementMissingFromTheConfigFails() throws Exception {
        Listener listener = new Listener();
        // "875" is the placement id the config is expected not to contain.
        new NativeAdLoader(activity, "875", listener).loadAd(NativeAdOptions.newBuilder().build());
        waitFor(() -> !listener.failed.isEmpty());
        // Exactly one failure with this message, and no ready callback.
        assertEquals(Collections.singletonList("Config is not contain this placement"), listener.failed);
        assertEquals(0, listener.ready);
    }
}
