/*
 * Holds one user's result for a competency test in read-only properties: attempts, overall
 * percent, best and worst item lists, and settings that may be null.
 */
package com.elberex.attestation.screens.common.competency

import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings

class CompetencyResult(
    val id: Int,
    val userId: Int,
    val time: String,
    val title: String,
    val attempts: Int,
    val percent: Int,
    val best: List<CompetencyResultItem>,
    val worst: List<CompetencyResultItem>,
    val settings: CompetenciesTestSettings?
)
