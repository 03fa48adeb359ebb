/*
 * Stand-in for the Mint mediation SDK's load status holder (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

public class LoadStatus {
    public void setPlacementId(String placementId) {
    }
}
