package com.elberex.attestation.screens.common.competency

/**
 * One competency of a result: its name and its progress in percent. The view holder shows them
 * as title and progress, the result details sort them by name and value.
 */
class CompetencyResultItem(
    val name: String,
    val progress: Int
) {
    /**
     * These aliases let the view holder and the sorting read the same two fields.
     */
    val title: String get() = name
    val value: Int get() = progress
}
