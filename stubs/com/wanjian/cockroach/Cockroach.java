/*
 * Stand-in for the Cockroach crash guard (an outside library not served here): install() makes
 * the handler it is given the process's handler of uncaught exceptions. An exception that ends
 * the main thread may leave a black screen and goes to onMayBeBlackScreen; one on another thread
 * goes to onUncaughtExceptionHappened. (The library's main-loop bandage and safe mode are not
 * stood in.)
 */
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Looper;

public final class Cockroach {
    private Cockroach() {
    }

    public static synchronized void install(Context ctx, final ExceptionHandler exceptionHandler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (thread == Looper.getMainLooper().getThread()) {
                    exceptionHandler.onMayBeBlackScreen(throwable);
                } else {
                    exceptionHandler.onUncaughtExceptionHappened(thread, throwable);
                }
            }
        });
    }
}
