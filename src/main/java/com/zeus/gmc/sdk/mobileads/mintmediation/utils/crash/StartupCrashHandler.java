/*
 * Marks a crash that happens shortly after startup by storing a ClearCache flag in shared
 * preferences. recordStartTime() must be called first, because onCrash compares the elapsed time
 * against startTimeMillis. Only the first crash inside the window writes the flag.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash;

import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.cache.SharedPreferencesUtils;

/**
 * Handle crashing on the startup stage.
 */
class StartupCrashHandler {
    private final boolean debug;

    private final long startupWindowMillis;

    /**
     * Set by the first crash inside the window and never reset, so later crashes are ignored;
     * volatile so a crash on any thread sees it.
     */
    private volatile boolean crashed = false;

    // Set by recordStartTime()
    private long startTimeMillis;

    StartupCrashHandler(long startupWindowMillis) {
        this.debug = false;
        this.startupWindowMillis = startupWindowMillis;
    }

    private void log(String message) {
    }

    private boolean isWithinStartupWindow() {
        // Uses time since boot, so wall-clock changes do not move the window; with start 5000 and
        // window 10000, a crash at 14999 counts and one at 15000 does not; without
        // recordStartTime(), start is 0 and the window runs from boot.
        return SystemClock.elapsedRealtime() - startTimeMillis < startupWindowMillis;
    }

    /**
     * Record the startup time.
     */
    void recordStartTime() {
        startTimeMillis = SystemClock.elapsedRealtime();
    }

    void onCrash(@NonNull Throwable throwable) {
        if (!isWithinStartupWindow()) {
            log("not startup crash");
            return;
        }

        if (crashed) {
            log("already crash, ignore");
            return;
        }

        crashed = true;
        log("startup crash");
        clearCache();
    }

    private void clearCache() {
        log("clear cache");

        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance();
        if (preferencesUtils != null) {
            SharedPreferences.Editor editor = preferencesUtils.getEditor();
            if (editor != null) {
                // commit() writes synchronously, unlike apply(), so the flag is stored before the
                // crashing process continues.
                editor.putBoolean("ClearCache", true).commit();
            }
        }
    }
}
