/*
 * Error payload with a numeric code, a message and a log of any type; toString prints them on
 * separate lines, leaving an empty message or null log blank.
 */
package com.elberex.core.data.api;

import com.elberex.core.utils.StringUtils;

public class ErrorBean<R> {
    public int code;
    public String message;
    public R log;

    @Override
    public String toString() {
        return "Error code: " + code + "\n" +
                (StringUtils.isEmpty(message) ? "" : "Message: " + message) + "\n" +
                (log != null ? log.toString() : "");
    }
}
