/*
 * Stand-in for the Mint mediation SDK's network monitor (outside code, not rebuilt here): the
 * stand-in's ads need no network, so it reports the network as up and never changes.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /** The network never changes, so listeners are never called. */
    public void addListener(NetworkObserver.NetworkListener listener) {
    }

    public boolean isNetworkAvailable() {
        return true;
    }
}
