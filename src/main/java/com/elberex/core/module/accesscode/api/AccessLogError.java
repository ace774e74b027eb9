package com.elberex.core.module.accesscode.api;

/**
 * Log of an access-code error: the attempts left and, once none is left, the seconds until the
 * code can be entered again.
 */
public class AccessLogError {
    public int attempts;
    /**
     * The field name matches the JSON key as it is, since no SerializedName maps it.
     */
    public int expires_in;
}
