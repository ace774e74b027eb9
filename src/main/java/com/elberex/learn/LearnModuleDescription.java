/*
 * Describes the learn module to the menu: the same id as LearnModule, its drawer icon, the module
 * name "trainings", and a localized default title. The injected constructor passes no new-material
 * counter provider; the other constructor lets the caller supply one.
 */
package com.elberex.learn;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class LearnModuleDescription extends ElberexModuleDescription {

    /**
     * Used by injection; passes null as the counter provider.
     */
    @Inject
    public LearnModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
        super(context, configurationManager, null);
    }

    public LearnModuleDescription(Context context, ConfigurationManager configurationManager, NewMaterialCounterProvider newMaterialCounterProvider) {
        super(context, configurationManager, newMaterialCounterProvider);
    }

    @Override
    public int getId() {
        return LearnModule.MODULE_ID;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_courses;
    }

    @Override
    protected String getModuleName() {
        return "trainings";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.learn_menu_section_name_text);
    }
}
