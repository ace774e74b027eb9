/*
 * Builds the competency test settings. It starts from defaults that use the app's "70 percent"
 * congratulation string, then merges in the "competencies" module settings from
 * ConfigurationManager when they exist.
 */
package com.elberex.attestation.data.providers.competencies

import android.content.Context
import com.elberex.attestation.R
import com.elberex.attestation.data.db.competencies.CompetenciesModuleTestSettingsDto
import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.di.AppContext

import javax.inject.Inject

open class CompetenciesSettingsProvider @Inject constructor(
        configurationManager: ConfigurationManager,
        @AppContext
        val context: Context
) {
    /**
     * The value is fixed once construction ends. Callers can read it but cannot replace it.
     */
    var settings = getDefault()
        private set

    init {
        val seModuleSettings = configurationManager.getModuleSettings("competencies", CompetenciesModuleTestSettingsDto::class.java)
        // When the configuration has no module settings, the defaults stay unchanged.
        seModuleSettings?.let {
            settings = settings.merge(CompetenciesTestSettings(it.tests))
        }
    }

    /**
     * This runs while `settings` is initialized. It works because `context` is a constructor
     * property and is set first.
     */
    protected fun getDefault() = CompetenciesTestSettings(
            testPassed = context.getString(R.string.tests_congratulations_70_percent)
    )
}
