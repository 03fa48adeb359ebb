/*
 * Stand-in for the Mint mediation SDK's error value (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.error;

public class Error {
    private final int code;
    private final String message;
    private final int internalCode;

    public Error(int code, String message, int internalCode) {
        this.code = code;
        this.message = message;
        this.internalCode = internalCode;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", internal=" + internalCode + "}";
    }
}
