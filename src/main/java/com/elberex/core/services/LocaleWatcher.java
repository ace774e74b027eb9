/*
 * Remembers the device's locales in the key-value store as a JSON string array, and later tells
 * whether a new configuration differs from them. The constructor loads the saved list and
 * saveLocales replaces it with the current one. checkLocales compares and sets a flag, which
 * callers read with isLocaleChanged and clear with resetLocaleChanged.
 */
package com.elberex.core.services;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.elberex.keyvaluestore.KeyValueStore;
import com.google.gson.Gson;

public class LocaleWatcher {

    public final static String STORE_KEY = "locale_watcher_config";
    private String[] oldLocales;
    private boolean isLocaleChanged;

    private KeyValueStore store;

    public LocaleWatcher(KeyValueStore store) {
        this.store = store;
        loadLocalesFromStore();
    }

    public void saveLocales(Context context) {
        String[] locales;

        // Before Android N, only the primary locale's language code is saved. From N on, the
        // display name of every locale in the list is saved, in order.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            locales = new String[]{
                    context.getResources().getConfiguration().locale.getLanguage()
            };
        }else {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            int size = localeList.size();
            locales = new String[size];
            for (int i = 0; i < size; i++) {
                locales[i] = localeList.get(i).getDisplayName();
            }
        }

        oldLocales = locales;

        Gson gson = new Gson();
        String json = gson.toJson(oldLocales);
        store.setString(STORE_KEY, json);
    }

    public void checkLocales(Configuration configuration) {
        // With nothing saved yet (the store default is "[]"), the flag is left untouched.
        if (oldLocales.length == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // This branch only ever sets the flag, so once true it stays true until
            // resetLocaleChanged is called.
            if (!configuration.locale.getLanguage().equals(oldLocales[0])) {
                isLocaleChanged = true;
            }
        } else {
            isLocaleChanged = false;
            LocaleList list = configuration.getLocales();
            int size = list.size();
            // Order is ignored. Saved [A, B] against a new list [B, A] has equal size and every
            // entry is found, so no change is flagged. Saved [A] against [A, B] is flagged as a
            // change by this size check.
            if (oldLocales.length != size) {
                isLocaleChanged = true;
                return;
            }
            for (int i = 0; i < size; i++) {
                boolean isEquals = false;
                for (String oldLocale : oldLocales) {
                    if (oldLocale.equals(list.get(i).getDisplayName())) {
                        isEquals = true;
                        break;
                    }
                }
                if (!isEquals) {
                    isLocaleChanged = true;
                    break;
                }

            }
        }


    }

    public boolean isLocaleChanged() {
        return isLocaleChanged;
    }

    public void resetLocaleChanged() {
        isLocaleChanged = false;
    }

    private void loadLocalesFromStore() {
        String locales = store.getString(STORE_KEY, "[]");
        Gson gson = new Gson();
        oldLocales = gson.fromJson(locales, String[].class);
    }

}
