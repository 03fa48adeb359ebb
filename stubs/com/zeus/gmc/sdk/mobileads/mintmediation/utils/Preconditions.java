/*
 * Stand-in for the Mint mediation SDK's argument checks (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

public final class Preconditions {
    public static boolean checkNotNull(Object object) {
        return object != null;
    }
}
