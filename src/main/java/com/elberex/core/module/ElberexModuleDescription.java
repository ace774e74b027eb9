/*
 * Supplies a module's title and new-material count for display. getTitle prefers a non-empty title
 * from the configuration module whose key equals getModuleName, and falls back to getDefaultTitle.
 * The count is read from the NewMaterialCounterProvider given to the constructor.
 */
package com.elberex.core.module;

import android.content.Context;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.android.module.AndroidModuleDescription;

public abstract class ElberexModuleDescription implements AndroidModuleDescription {
    private final Context context;
    private final ConfigurationManager configurationManager;
    private final NewMaterialCounterProvider newMaterialCounterProvider;

    public ElberexModuleDescription(Context context, ConfigurationManager configurationManager, NewMaterialCounterProvider newMaterialCounterProvider) {
        this.context = context;
        this.configurationManager = configurationManager;
        this.newMaterialCounterProvider = newMaterialCounterProvider;
    }

    @Override
    public String getTitle() {
        String title = getDefaultTitle();

        // Only the first module with a matching key is considered: the loop breaks on it even when
        // its title is empty, which leaves the default in place.
        for (ConfigurationModule module : configurationManager.getModules()) {
            if (module.getKey().equals(getModuleName())) {
                if (!StringUtils.isEmpty(module.getTitle())) {
                    title = module.getTitle();
                }
                break;
            }
        }

        return title;
    }

    /**
     * A null counter provider is allowed and reads as zero.
     */
    public int getNewMaterialsCount() {
        return newMaterialCounterProvider != null ? newMaterialCounterProvider.get() : 0;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract String getDefaultTitle();

    protected abstract String getModuleName();
}
