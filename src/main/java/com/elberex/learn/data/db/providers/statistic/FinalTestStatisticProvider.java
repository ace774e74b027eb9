/*
 * Stores final-test statistics keyed by final test id. It adds two helpers: one returns a stored
 * statistic or creates and saves a new one, and the other checks whether any stored statistic is
 * flagged as changed.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

public class FinalTestStatisticProvider extends DaoExtender<Integer, FinalTestStatistic> {

    @Inject
    public FinalTestStatisticProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, FinalTestStatistic.class);
    }

    public FinalTestStatistic getOrCreate(int finalTestId) {
        FinalTestStatistic result = getObject(finalTestId);
        if (result == null) {
            result = new FinalTestStatistic();
            result.setId(finalTestId);
            // The new record links to a training that has the same id as the final test.
            result.setTraining(new Training(finalTestId));
            addObject(result);
        }
        return result;
    }

    public boolean hasStatistic() {
        try {
            // Counts the rows whose changed column is true. A query failure is printed and
            // reported as false.
            return getDao().queryBuilder().where()
                    .eq("changed", true)
                    .countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
