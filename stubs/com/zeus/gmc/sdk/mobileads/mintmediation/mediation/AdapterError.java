/*
 * Stand-in for the Mint mediation SDK's adapter error (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public class AdapterError {
    private final String message;

    public AdapterError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdapterError{" + message + "}";
    }
}
