/*
 * Stand-in for the Cockroach crash guard's handler (see Cockroach).
 */
package com.wanjian.cockroach;

public abstract class ExceptionHandler {
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    protected abstract void onMayBeBlackScreen(Throwable e);
}
