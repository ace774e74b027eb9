package com.elberex.core.services;

/**
 * A server error reduced to its numeric code, for callers that only branch on the code.
 */
public class CodeException extends Exception {

    private final int code;

    public CodeException(int code) {
        // The message reads like "Server error 503"; callers branch on getCode.
        super("Server error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
