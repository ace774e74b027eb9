package com.elberex.core.services.account_manager;

import android.text.TextUtils;

import com.elberex.keyvaluestore.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps saved accounts in the app store, one entry per login and value.
 */
@Singleton
public class ElberexAccountManager {

    private static final String PREFIX = "account:";

    private final KeyValueStore store;

    @Inject
    public ElberexAccountManager(KeyValueStore store) {
        this.store = store;
    }

    public void registerAccount(ElberexAccount account) {
        String login = account.getLogin();
        store.setBoolean(key(login, "exists"), true);
        store.setString(key(login, "password"), account.getPassword());
        for (Map.Entry<String, String> item : account.getItems().entrySet()) {
            store.setString(key(login, "item:" + item.getKey()), item.getValue());
        }
        // The names are kept so that unregisterAccount can blank the values.
        store.setString(key(login, "items"), TextUtils.join("\n", account.getItems().keySet()));
    }

    /**
     * Returns null when no account is saved under the login. Only the named values are read back.
     */
    public ElberexAccount getAccount(String login, String[] itemKeys) {
        if (login == null || !store.getBoolean(key(login, "exists"), false)) {
            return null;
        }
        Map<String, String> items = new HashMap<>();
        if (itemKeys != null) {
            for (String itemKey : itemKeys) {
                String value = store.getString(key(login, "item:" + itemKey));
                if (value != null) {
                    items.put(itemKey, value);
                }
            }
        }
        return new ElberexAccount(login, store.getString(key(login, "password")), items);
    }

    /**
     * The password and the values that the last registration saved are blanked; only whether the
     * account exists is checked when reading.
     */
    public void unregisterAccount(String login) {
        if (login == null) {
            return;
        }
        store.setBoolean(key(login, "exists"), false);
        store.setString(key(login, "password"), null);
        String items = store.getString(key(login, "items"));
        if (items != null) {
            for (String itemKey : TextUtils.split(items, "\n")) {
                store.setString(key(login, "item:" + itemKey), null);
            }
        }
    }

    private static String key(String login, String name) {
        return PREFIX + login + ":" + name;
    }
}
