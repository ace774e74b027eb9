package com.elberex.core.data.user;

/**
 * One extra value kept with a saved account, under its key; values are kept as text.
 */
public class AccountArgument {
    private final String key;
    private final String value;

    /**
     * Only boolean values are taken; String.valueOf keeps them as "true" or "false".
     */
    public AccountArgument(String key, boolean value) {
        this.key = key;
        this.value = String.valueOf(value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
