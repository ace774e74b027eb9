package com.elberex.keyvaluestore;

/**
 * Persistent string-keyed settings. Getters without a default return the type's empty value
 * (null, 0 or false) for a missing key.
 */
public interface KeyValueStore {

    String getString(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    void setInt(String key, int value);

    /**
     * There is no getLong with a default. A missing key reads as 0, the same as a stored 0.
     */
    long getLong(String key);

    void setLong(String key, long value);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);
}
