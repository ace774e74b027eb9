package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.beans.competencies.CompetenciesIsNewBean
import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider

import java.sql.SQLException

import javax.inject.Inject

/**
 * Keeps the ids of the competencies tests the user has opened, until the server is told they are
 * no longer new.
 */
class CompetenciesIsNewProvider @Inject @Throws(SQLException::class)
constructor(
        @AttestationDao daoProvider: DaoProvider
) : DaoExtender<Int, CompetenciesIsNewBean>(daoProvider, CompetenciesIsNewBean::class.java) {

    fun addCompetencies(id: Int) {
        addObject(CompetenciesIsNewBean(id))
    }

    /**
     * All kept ids in one IsNewDto, or an empty list when none is kept.
     */
    val changedIsNew: List<IsNewDto>
        get() {
            // Reads every row, because these beans have no type column to filter on.
            val ids = list.map { it.id }
            // All ids go into one DTO of type TESTS. With no ids the result is an empty list.
            return if (ids.isEmpty()) emptyList() else listOf(IsNewDto(TESTS, ids))
        }

    companion object {
        /**
         * The same value as AttestationIsNewProvider.TESTS.
         */
        const val TESTS = "tests"
    }
}
