/*
 * Stores per-test statistics keyed by test id. Rows flagged "changed" can be checked and collected
 * in a batch.
 */
package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider

import java.sql.SQLException

import javax.inject.Inject

class CompetenciesTestStatisticProvider @Inject @Throws(SQLException::class)
constructor(
        @AttestationDao daoProvider: DaoProvider
) : DaoExtender<Int, CompetenciesTestStatistic>(daoProvider, CompetenciesTestStatistic::class.java) {

    /**
     * Loads the statistic for this id. If there is none, it builds a new one with that id and
     * stores it through addObject, so the caller always gets an object that is tied to the id.
     */
    fun getOrCreate(id: Int): CompetenciesTestStatistic {
        var statistic = getObject(id)

        statistic?:kotlin.run {
            statistic = CompetenciesTestStatistic()
            statistic?.id = id
            addObject(statistic)
        }

        return statistic as CompetenciesTestStatistic
    }

    fun hasStatistic():Boolean {
        try {
            // The result is true when at least one row has changed=true. A SQLException gives
            // false.
            return dao.queryBuilder().where().eq("changed", true).countOf() > 0
        }catch (e:SQLException){
            e.printStackTrace()
        }
        return false
    }

    /**
     * Unlike hasStatistic, this method does not catch SQLException, so the caller receives it.
     */
    fun getChangedElements():List<CompetenciesTestStatistic>{
       return dao.queryBuilder().where().eq("changed", true).query()
    }
}
