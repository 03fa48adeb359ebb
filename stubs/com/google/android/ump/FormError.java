/*
 * Stand-in for a UMP form error (see UserMessagingPlatform).
 */
package com.google.android.ump;

/**
 * Lacks UMP's getErrorCode and getMessage accessors.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public @interface ErrorCode {
        int INTERNAL_ERROR = 1;
        int INVALID_OPERATION = 3;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
