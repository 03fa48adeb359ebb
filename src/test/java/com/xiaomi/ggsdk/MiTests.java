package com.xiaomi.ggsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.ggsdk.ad.AdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the SDK's tests: waiting for worker threads, and an ad listener that records. */
public final class MiTests {
    private MiTests() {
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static final class Events implements AdListener {
        public final List<String> list = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            list.add("loaded");
        }

        @Override
        public void onAdLoadFailed(String reason) {
            list.add("failed");
        }

        @Override
        public void onAdPresent() {
            list.add("present");
        }

        @Override
        public void onAdClick() {
            list.add("click");
        }

        @Override
        public void onAdDismiss() {
            list.add("dismiss");
        }
    }
}
