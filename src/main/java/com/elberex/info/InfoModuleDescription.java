/*
 * Describes the info module to the app shell: it gives the module name "infos", a default title
 * from string resources, the drawer icon, and the same id as InfoModule.MODULE_ID.
 */
package com.elberex.info;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;

import javax.inject.Inject;

public class InfoModuleDescription extends ElberexModuleDescription {
    /**
     * The injected constructor passes a null new-material counter provider; the second constructor
     * lets a caller supply one.
     */
    @Inject
    public InfoModuleDescription(final Context context, final ConfigurationManager configurationManager) {
        super(context, configurationManager, null);
    }

    public InfoModuleDescription(final Context context, final ConfigurationManager configurationManager, final NewMaterialCounterProvider newMaterialCounterProvider) {
        super(context, configurationManager, newMaterialCounterProvider);
    }

    @Override
    protected String getModuleName() {
        return "infos";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.info_screen_title_text);
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_documents;
    }

    @Override
    public int getId() {
        return InfoModule.MODULE_ID;
    }
}
