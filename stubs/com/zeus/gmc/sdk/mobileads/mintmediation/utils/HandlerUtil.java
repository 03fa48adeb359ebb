/*
 * Stand-in for the Mint mediation SDK's UI-thread helper (outside code, not rebuilt here): runs the
 * task at once on the main thread, else posts it there.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
