/*
 * Describes the rating module to the app's module list: its id, drawer icon and default title. The
 * module name "achievements" matches the configuration key that RatingModule.syncData checks. The
 * injected constructor passes no new-material counter provider; the other constructor lets one be
 * supplied.
 */
package com.elberex.rating;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;

import javax.inject.Inject;

public class RatingModuleDescription extends ElberexModuleDescription {

    @Inject
    public RatingModuleDescription(final Context context, final ConfigurationManager configurationManager) {
        super(context, configurationManager, null);
    }

    public RatingModuleDescription(final Context context, final ConfigurationManager configurationManager, final NewMaterialCounterProvider newMaterialCounterProvider) {
        super(context, configurationManager, newMaterialCounterProvider);
    }

    @Override
    public int getId() {
        return RatingModule.MODULE_ID;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_rating;
    }

    @Override
    protected String getModuleName() {
        return "achievements";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.achievements_section_name_label);
    }
}
