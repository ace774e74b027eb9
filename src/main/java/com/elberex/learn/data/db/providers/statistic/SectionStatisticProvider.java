/*
 * Stores section statistics keyed by section id, each linked to a training statistic. It offers a
 * lookup of all sections for one training and a get-or-create helper.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class SectionStatisticProvider extends DaoExtender<Integer, SectionStatistic> {

    @Inject
    public SectionStatisticProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, SectionStatistic.class);
    }

    public List<SectionStatistic> getSectionStatisticsByTrainingId(int trainingId) {
        try {
            return getDao().queryForEq("TRAINING_STATISTIC_ID", trainingId);
        } catch (SQLException e) {
            e.printStackTrace();
            // Unlike the material lookup, a failure here returns null, so callers must check for
            // it.
            return null;
        }
    }

    public SectionStatistic getOrCreate(int sectionId, int trainingStatisticId) {
        SectionStatistic result = getObject(sectionId);
        if (result == null) {
            result = new SectionStatistic();
            result.setId(sectionId);
            // Only a TrainingStatistic object that holds the id is attached. This method neither
            // looks that training statistic up nor saves it.
            result.setTrainingStatistic(new TrainingStatistic(trainingStatisticId));
            addObject(result);
        }
        return result;
    }
}
