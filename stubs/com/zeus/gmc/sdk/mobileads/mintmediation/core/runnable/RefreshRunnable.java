/*
 * Stand-in for the Mint mediation SDK's refresh timer (outside code, not rebuilt here): reloads the
 * placement every interval seconds.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.runnable;

import com.zeus.gmc.sdk.mobileads.mintmediation.core.AbstractAdsManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ThreadHelper;

import java.util.concurrent.TimeUnit;

public class RefreshRunnable implements Runnable {
    private final AbstractAdsManager manager;
    private final int interval;

    public RefreshRunnable(AbstractAdsManager manager, int interval) {
        this.manager = manager;
        this.interval = interval;
    }

    @Override
    public void run() {
        manager.loadOnInterval();
        ThreadHelper.scheduleDelayed(this, interval, TimeUnit.SECONDS);
    }
}
