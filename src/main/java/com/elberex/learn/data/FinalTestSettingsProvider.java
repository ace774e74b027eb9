/*
 * Builds the final-test settings once, when the object is constructed. It starts from defaults
 * made of localized alert texts and fixed numbers. When the configuration manager returns a
 * "trainings" module entry, the defaults are merged with that entry's settings. Callers then read
 * the result through getSettings.
 */
package com.elberex.learn.data;

import android.content.Context;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.R;
import com.elberex.learn.services.api.dto.TrainingTestSettings;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class FinalTestSettingsProvider {
    private TestSettings settings;
    private Context context;

    @Inject
    public FinalTestSettingsProvider(ConfigurationManager configurationManager, @AppContext Context context) {
        this.context = context;
        // The context must be assigned on the line above this one, because getDefault reads string
        // resources through it.
        settings = getDefault();
        TrainingTestSettings settings = configurationManager.getModuleSettings("trainings", TrainingTestSettings.class);
        if (settings != null) {
            // The local variable named settings hides the field, so the field is written through
            // this. At this point getSettings() still returns the defaults, so the configured
            // values are merged onto them.
            this.settings = getSettings().merge(new TestSettings(settings.trainings));
        }
    }

    protected TestSettings getDefault() {
        return new TestSettings(true,
                context.getString(R.string.learn_fin_test_min_success_alert_text),
                context.getString(R.string.learn_fin_test_success_pass_alert_text),
                context.getString(R.string.learn_fin_test_bad_pass_alert_text),
                1, true, true, true, 2, 50);
    }

    public TestSettings getSettings() {
        return settings;
    }
}
