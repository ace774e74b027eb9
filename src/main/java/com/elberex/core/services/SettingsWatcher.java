package com.elberex.core.services;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Remembers the display settings the screens were laid out with (font scale and display density)
 * and flags a configuration that changes them, so the app can ask for a restart.
 */
public class SettingsWatcher {

    private float fontScale;
    private int densityDpi;
    private boolean saved;
    private boolean isConfigChanged;

    /**
     * Saving again does not clear a flag that is already set.
     */
    public void saveSettings(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        fontScale = configuration.fontScale;
        densityDpi = configuration.densityDpi;
        saved = true;
    }

    /**
     * Nothing is reported before the first save. The flag stays set until
     * {@link #resetConfigChanged()}.
     */
    public void checkNewConfig(Configuration configuration) {
        if (!saved) {
            return;
        }
        // Only font scale and density count; other changes such as rotation leave the flag as it
        // is. Example: saved scale 1.0, new scale 1.15 sets it.
        if (configuration.fontScale != fontScale || configuration.densityDpi != densityDpi) {
            isConfigChanged = true;
        }
    }

    public boolean isConfigChanged() {
        return isConfigChanged;
    }

    public void resetConfigChanged() {
        isConfigChanged = false;
    }
}
