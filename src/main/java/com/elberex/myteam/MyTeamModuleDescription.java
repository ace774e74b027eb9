/*
 * Describes the team module to the app on top of ElberexModuleDescription: a title from resources,
 * a drawer icon, its id and the module name.
 */
package com.elberex.myteam;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class MyTeamModuleDescription extends ElberexModuleDescription {

    /**
     * Used by injection; passes null as the new-material counter provider.
     */
    @Inject
    public MyTeamModuleDescription(@AppContext Context appContext, ConfigurationManager configurationManager) {
        super(appContext, configurationManager, null);
    }

    /**
     * For callers that supply their own counter provider.
     */
    public MyTeamModuleDescription(Context context, ConfigurationManager configurationManager, NewMaterialCounterProvider newMaterialCounterProvider) {
        super(context, configurationManager, newMaterialCounterProvider);
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.myteam_section_name_label);
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_myteam;
    }

    @Override
    public int getId() {
        // Same value as MyTeamModule.MODULE_ID.
        return 43844;
    }

    @Override
    protected String getModuleName() {
        return "team";
    }
}
