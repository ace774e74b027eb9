/*
 * Describes the forms module to the module framework: its id, the name "forms", a localized
 * default title and a survey icon. It is built by injection from the app context and the
 * configuration manager, with null passed as the third base-class argument.
 */
package com.elberex.authorization;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class FormModuleDescription extends ElberexModuleDescription {
    /**
     * Evaluates to 43782.
     */
    public static final int MODULE_ID = 43781 + 1;

    @Inject
    public FormModuleDescription(@AppContext final Context context, final ConfigurationManager configurationManager) {
        super(context, configurationManager, null);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    protected String getModuleName() {
        return "forms";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.auth_form_screen_title_text);
    }

    @Override
    public int getDrawable() {
        return R.drawable.survey;
    }
}
