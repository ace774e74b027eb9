/*
 * Describes the discover module to the app: its name, default title from resources, drawer icon
 * and id. The id is taken from DiscoverModule.MODULE_ID, so the description and the module share
 * one id.
 */
package com.elberex.discover;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class DiscoverModuleDescription extends ElberexModuleDescription {

    @Inject
    public DiscoverModuleDescription(@AppContext Context context, ConfigurationManager configuration) {
        // The injected constructor passes no NewMaterialCounterProvider; the second constructor
        // lets a caller supply one.
        super(context, configuration, null);
    }

    public DiscoverModuleDescription(Context context, ConfigurationManager configuration, NewMaterialCounterProvider provider) {
        super(context, configuration, provider);
    }

    @Override
    protected String getModuleName() {
        return "discovers";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.discover_screen_title_text);
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_videochannel;
    }

    @Override
    public int getId() {
        return DiscoverModule.MODULE_ID;
    }
}
