/*
 * Stand-in for the Mint mediation SDK's adapter error factory (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public final class AdapterErrorBuilder {
    public static AdapterError buildLoadCheckError(String adType, String adapter, String message) {
        return new AdapterError(adType + " " + adapter + " load check: " + message);
    }

    public static AdapterError buildInitError(String adType, String adapter, String message) {
        return new AdapterError(adType + " " + adapter + " init: " + message);
    }
}
