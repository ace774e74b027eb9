/*
 * Holds localized strings, each parsed from a JSON object that maps language codes to text. The
 * constructor reads one such value, the custom last-name text, from the configuration settings.
 * getString then resolves an entry for the device's default language and falls back to English.
 */
package com.elberex.authorization.screens.info;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class InfoLocaleStorage {

    private static final String LOCALE_INFO_LAST_NAME = "second_name_custom_text";

    private final Map<String, LocalizationEntry> localizationMap;
    private final Gson gson;
    private final Type schema;

    @Inject
    public InfoLocaleStorage(ConfigurationManager configurationManager) {
        this.localizationMap = new HashMap<>();
        this.gson = new Gson();
        this.schema = new TypeToken<Map<String, String>>() {
        }.getType();

        Map<String, String> globalSettings = configurationManager.getSettings();
        // With no settings the map stays empty, and getLastName returns null.
        if (globalSettings != null){
            addString(LOCALE_INFO_LAST_NAME, globalSettings.get(LOCALE_INFO_LAST_NAME));
        }
    }

    @Nullable
    public String getString(String key) {
        LocalizationEntry entry = localizationMap.get(key);
        // Returns null when the key is missing or the entry has neither the default language nor
        // English.
        return entry == null ? null : entry.toString();
    }

    public void addString(String key, String value) {
        // Null values are ignored. Parse failures are caught and printed, which leaves any earlier
        // entry under the key unchanged. A successful parse replaces that entry.
        if (value != null)
            try {
                localizationMap.put(key, new LocalizationEntry(gson.fromJson(value, schema)));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Nullable
    public String getLastName() {
        return getString(LOCALE_INFO_LAST_NAME);
    }

    private class LocalizationEntry {
        private Map<String, String> localizationMap;

        private LocalizationEntry(Map<String, String> localizationMap) {
            // The entry keeps its own copy of the parsed map.
            this.localizationMap = new HashMap<>(localizationMap);
        }

        public String toString(Locale locale) {
            // Only the language part of the locale is used, lowercased. For
            // {"en":"Surname","de":"Nachname"}, a German locale gives "Nachname", while French
            // falls back to "Surname". Without an "en" key, French gives null.
            String val = localizationMap.get(locale.getLanguage().toLowerCase());

            if (val == null)
                val = localizationMap.get(Locale.ENGLISH.getLanguage().toLowerCase());

            return val;
        }

        @Override
        public String toString() {
            return toString(Locale.getDefault());
        }
    }
}
