/*
 * Stand-in for the Mint mediation SDK's load-retry state (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

public interface RetryController {
    boolean isRetrying();

    void setNetworkAvailable(boolean available);

    void reset();

    void scheduleRetry();
}
