/*
 * Stand-in for the Mint mediation SDK's network monitor (outside code, not rebuilt here): the
 * stand-in's ads need no network, so it reports the network as up and never changes.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final List<NetworkObserver.NetworkListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(NetworkObserver.NetworkListener listener) {
        listeners.add(listener);
    }

    public boolean isNetworkAvailable() {
        return true;
    }
}
