/*
 * Describes the results section for the module list: name "results", the localized section title,
 * the drawer icon, and an id taken from ResultsModule.MODULE_ID so both report the same id.
 */
package com.elberex.results;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;

import javax.inject.Inject;

public class ResultsModuleDescription extends ElberexModuleDescription {

    /**
     * The injected constructor passes a null counter provider; the three-argument constructor lets
     * a caller supply one instead.
     */
    @Inject
    public ResultsModuleDescription(Context context, ConfigurationManager configManager) {
        super(context, configManager, null);
    }

    public ResultsModuleDescription(Context context, ConfigurationManager configManager, NewMaterialCounterProvider counterProvider) {
        super(context, configManager, counterProvider);
    }

    @Override
    protected String getModuleName() {
        return "results";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.myresults_section_title);
    }

    @Override
    public int getId() {
        return ResultsModule.MODULE_ID;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_results;
    }
}
