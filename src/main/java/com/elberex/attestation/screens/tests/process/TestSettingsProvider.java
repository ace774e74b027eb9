/*
 * Builds test settings once, at construction. It starts from built-in defaults whose messages come
 * from string resources. If configuration holds module settings under "evaluations", their tests
 * section is merged on top. getSettings then returns the same object to each caller.
 */
package com.elberex.attestation.screens.tests.process;

import android.content.Context;

import com.elberex.attestation.R;
import com.elberex.attestation.data.dto.AttestationTestSettings;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class TestSettingsProvider {

    private TestSettings settings;

    private Context context;

    @Inject
    public TestSettingsProvider(ConfigurationManager configurationManager, @AppContext Context context) {
        this.context = context;

        // Defaults are assigned first because the merge below starts from getSettings, which reads
        // this field.
        settings = getDefault();
        AttestationTestSettings testSettings = configurationManager.getModuleSettings("evaluations", AttestationTestSettings.class);
        // Without module settings the defaults stand unchanged.
        if (testSettings != null) {
            settings = getSettings().merge(new TestSettings(testSettings.tests));
        }
    }

    protected TestSettings getDefault() {
        return new TestSettings(
                true,
                context.getString(R.string.tests_congratulations_70_percent),
                context.getString(R.string.tests_congratulations_100_percent),
                context.getString(R.string.tests_congratulations_below_70_percent),
                1,
                true,
                true,
                true,
                2,
                50);
    }

    public TestSettings getSettings() {
        return settings;
    }
}
