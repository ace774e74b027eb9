/*
 * Stores ScormStatistic records keyed by Int training id through DaoExtender, using the
 * DaoProvider injected under the LearnDao qualifier.
 */
package com.elberex.learn.data.db.providers.statistic

import com.elberex.learn.LearnDao
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider

import java.sql.SQLException

import javax.inject.Inject

class ScormStatisticProvider @Inject @Throws(SQLException::class) constructor(@LearnDao daoProvider: DaoProvider
) : DaoExtender<Int, ScormStatistic>(daoProvider, ScormStatistic::class.java) {
    /**
     * Looks up the record by trainingId; if none exists, it creates one with that id and adds it
     * before returning, so the result is never null.
     */
    fun getOrCreate(trainingId: Int): ScormStatistic {
        var statistic = getObject(trainingId)
        if (statistic == null) {
            statistic = ScormStatistic()
            statistic.id = trainingId
            addObject(statistic)
        }
        return statistic
    }
}
