/*
 * Stand-in for the Mint mediation SDK's load timeout (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core.runnable;

public class LoadTimeoutRunnable implements Runnable {
    public interface OnLoadTimeoutListener {
        void onLoadTimeout();
    }

    private final OnLoadTimeoutListener listener;

    public LoadTimeoutRunnable(OnLoadTimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onLoadTimeout();
    }
}
