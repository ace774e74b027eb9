/*
 * Stores training statistics keyed by training id. getOrCreate returns the stored record, or
 * builds a new one with zeroed time slots and fresh pdf, link and html items and saves it before
 * returning it.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.core.services.dto.StatisticItem;
import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

public class TrainingStatisticProvider extends DaoExtender<Integer, TrainingStatistic> {

    @Inject
    public TrainingStatisticProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, TrainingStatistic.class);
    }

    /**
     * Only delegates to the parent addList, so the behaviour is unchanged.
     */
    @Override
    public void addList(Collection<TrainingStatistic> objects) {
        super.addList(objects);
    }

    public TrainingStatistic getOrCreate(int trainingId) {
        TrainingStatistic result = getObject(trainingId);
        if (result == null) {
            result = new TrainingStatistic();
            result.setId(trainingId);
            // one zeroed slot per day of the week
            ArrayList<Integer> weekTime = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                weekTime.add(0);
            }
            // A new record therefore starts with exactly 7 weekTime entries and 4 dayTime entries,
            // all 0.
            ArrayList<Integer> dayTime = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                dayTime.add(0);
            }

            result.setWeekTime(weekTime);
            result.setDayTime(dayTime);
            // Fresh StatisticItem objects give pdf, link and html non-null starting values.
            result.setPdf(new StatisticItem());
            result.setLink(new StatisticItem());
            result.setHtml(new StatisticItem());
            addObject(result);
        }
        return result;
    }
}
