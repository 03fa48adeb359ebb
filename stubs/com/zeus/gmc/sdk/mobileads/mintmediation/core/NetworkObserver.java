/*
 * Stand-in for the Mint mediation SDK's network-change listener type (outside code, not rebuilt
 * here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

public interface NetworkObserver {
    interface NetworkListener {
        void onNetworkChanged(boolean available);
    }
}
