// Stand-in for the Fuse SDK's FuseLoginError: why the ad service refused a session.
package com.fusepowered.util;

public enum FuseLoginError {
    NOT_CONNECTED(1), INVALID_APP_KEY(2);

    private final int fErrorCode;

    FuseLoginError(int errorCode) {
        fErrorCode = errorCode;
    }

    public int getErrorCode() {
        return fErrorCode;
    }

    /** The error of the code, null for an unknown code. */
    public static FuseLoginError getFuseLoginErrorByCode(int errorCode) {
        for (FuseLoginError error : values()) {
            if (error.fErrorCode == errorCode) {
                return error;
            }
        }
        return null;
    }
}
