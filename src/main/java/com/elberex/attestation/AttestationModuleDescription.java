/*
 * Describes the attestation module for the host's module list: its title, drawer icon, id and
 * module name "evaluations". Its injectable constructor passes no new-material counter provider.
 */
package com.elberex.attestation;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/**
 * Description for attestation module
 */
public class AttestationModuleDescription extends ElberexModuleDescription {

    @Inject
    public AttestationModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
        // The injection path passes null as the NewMaterialCounterProvider; the three-argument
        // constructor takes one explicitly.
        this(context, configurationManager, null);
    }

    public AttestationModuleDescription(Context context, ConfigurationManager configurationManager, NewMaterialCounterProvider providers) {
        super(context, configurationManager, providers);
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.tests_screen_title_text);
    }

    @Override
    public int getId() {
        // Matches AttestationModule.getId, which returns the same constant.
        return AttestationModule.MODULE_ID;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_tests;
    }

    @Override
    protected String getModuleName() {
        // Same name AttestationModule uses as the root of its reminder links.
        return "evaluations";
    }
}
