/*
 * Backs KeyValueStore with one private SharedPreferences file named PREFERENCES_NAME, so every
 * instance made this way reads and writes the same data. Each setter opens an editor, puts one
 * value and applies it. The getters without a default fall back to null, 0, 0L or false.
 */
package com.elberex.core.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.elberex.keyvaluestore.KeyValueStore;

/**
 * {@link KeyValueStore} kept in the app's private SharedPreferences; writes are applied
 * asynchronously but read back at once.
 */
public class AndroidKeyValueStore implements KeyValueStore {

    /**
     * Changing this name points the store at a different, empty file, and values saved under the
     * old name are no longer read.
     */
    static final String PREFERENCES_NAME = "elberex_store";

    private final SharedPreferences preferences;

    public AndroidKeyValueStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a getString right
        // afterwards sees the new value. A null value removes the key, which is how
        // QualityController.clearQuality forgets the user's choice.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public int getInt(String key) {
        // A stored 0 and a missing key both read as 0; the overload with a default can tell them
        // apart.
        return preferences.getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    @Override
    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        // A stored false and a missing key both read as false.
        return preferences.getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
