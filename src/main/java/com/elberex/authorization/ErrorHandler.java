package com.elberex.authorization;

/**
 * Turns an error code, of the server or of the screens' own checks, into the text shown to the
 * user.
 */
public interface ErrorHandler {

    /**
     * Takes two separate int codes, errorCode and code, and data of any type.
     */
    String getStringForErrorWithContext(int errorCode, Object data, int code);
}
