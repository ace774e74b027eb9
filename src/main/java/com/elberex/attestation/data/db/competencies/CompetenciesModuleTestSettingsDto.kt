package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestSettingsDto

/**
 * The "competencies" module's settings in the server configuration: the tests' default settings.
 */
class CompetenciesModuleTestSettingsDto(val tests: CompetenciesTestSettingsDto = CompetenciesTestSettingsDto())
