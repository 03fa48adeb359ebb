/*
 * Stand-in for the Mint mediation SDK's load-retry state (outside code, not rebuilt here): a failed
 * load waits for the network (retrying) while the network is down; the manager reloads when it
 * comes back.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

public class RetryControllerImpl implements RetryController {
    private volatile boolean networkAvailable;
    private volatile boolean retrying;

    public RetryControllerImpl(NetworkMonitor monitor) {
        networkAvailable = monitor.isNetworkAvailable();
    }

    @Override
    public boolean isRetrying() {
        return retrying;
    }

    @Override
    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
        if (available) {
            retrying = false;
        }
    }

    @Override
    public void reset() {
        retrying = false;
    }

    @Override
    public void scheduleRetry() {
        retrying = !networkAvailable;
    }
}
