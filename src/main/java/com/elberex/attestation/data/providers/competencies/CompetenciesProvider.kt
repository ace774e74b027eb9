/*
 * Reads and updates stored competency tests through the `dao` that DaoExtender provides. Tests are
 * split by currentTurn: 0 means available and above 0 means finished. isNew marks unseen tests,
 * and setIsNew clears or sets that mark. Failed queries do not throw to callers; they give 0 or an
 * empty list instead.
 */
package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider

import java.sql.SQLException

import javax.inject.Inject

class CompetenciesProvider @Inject @Throws(SQLException::class)
constructor(
        @AttestationDao daoProvider: DaoProvider
) : DaoExtender<Int, CompetenciesTest>(daoProvider, CompetenciesTest::class.java) {

    fun getNewCompetenciesCount(): Int {
        var newCompetenciesCount = 0
        try {
            val queryBuilder = dao.queryBuilder()
            // This counts tests that are new and not yet attempted. The orderBy does not change
            // the count.
            newCompetenciesCount = queryBuilder.orderBy("order", true).where().eq("isNew", true).and()
                    .eq("currentTurn", 0).countOf().toInt()
        } catch (ignored: Exception) {
            return 0
        }

        return newCompetenciesCount
    }

    fun getTests(): List<CompetenciesTest> {
        return try {
            // All tests, ascending by "order". An empty ArrayList is returned if the query fails.
            dao.queryBuilder()
                    .orderBy("order", true)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }

    }

    fun getAvailabilityTests(): List<CompetenciesTest> {
        return try {
            dao.queryBuilder()
                    .orderBy("order", true)
                    .where()
                    .eq("currentTurn", 0)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }

    }

    fun getFinishedTests(): List<CompetenciesTest> {
        return try {
            dao.queryBuilder()
                    .orderBy("order", true)
                    .where()
                    .gt("currentTurn", 0)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }

    }

    /**
     * Updates only the isNew column of the row with this id. A failure is printed and ignored, so
     * the caller cannot tell that the update did not happen.
     */
    fun setIsNew(id: Int, isNew: Boolean) {
        try {
            val updateBuilder = dao.updateBuilder()
            updateBuilder.updateColumnValue("isNew", isNew)
            updateBuilder.where().idEq(id)
            updateBuilder.update()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }
}
