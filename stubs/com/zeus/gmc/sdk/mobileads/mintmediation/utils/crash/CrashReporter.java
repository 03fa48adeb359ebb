/*
 * Stand-in for the Mint mediation SDK's crash reporter (outside code, not rebuilt here): logs what
 * it is given.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.crash;

import android.util.Log;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        Log.e("CrashReporter", "SDK error", throwable);
    }
}
