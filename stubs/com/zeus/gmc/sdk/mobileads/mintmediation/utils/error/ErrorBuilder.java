/*
 * Stand-in for the Mint mediation SDK's error factory (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.error;

public final class ErrorBuilder {
    public static Error build(int code) {
        return build(code, "", -1);
    }

    public static Error build(int code, String message) {
        return build(code, message, -1);
    }

    public static Error build(int code, String message, int internalCode) {
        return new Error(code, message, internalCode);
    }
}
