/*
 * Stores material statistics keyed by material id and grouped under section statistics. When a
 * missing material statistic is created, the injected section provider first makes sure its
 * section statistic exists. A single getOrCreate call can therefore create the material and
 * section records and attach a reference to the training statistic.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MaterialStatisticProvider extends DaoExtender<Integer, MaterialStatistic> {

    private SectionStatisticProvider sectionStatisticProvider;

    @Inject
    public MaterialStatisticProvider(@LearnDao DaoProvider provider,
                                     SectionStatisticProvider sectionStatisticProvider) throws SQLException {
        super(provider, MaterialStatistic.class);
        this.sectionStatisticProvider = sectionStatisticProvider;
    }

    public List<MaterialStatistic> getMaterialStatisticBySectionId(int sectionId) {
        try {
            // A SQL failure is printed and gives an empty list.
            return getDao().queryForEq("SECTION_STATISTIC_ID", sectionId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public MaterialStatistic getOrCreate(int materialId, int sectionId, int trainingId) {
        MaterialStatistic result = getObject(materialId);
        if (result == null) {
            result = new MaterialStatistic();
            result.setId(materialId);
            // trainingId is passed on as the training statistic id for the section, which is used
            // only when the section statistic has to be created.
            result.setSectionStatistic(sectionStatisticProvider.getOrCreate(sectionId, trainingId));
            addObject(result);
        }
        return result;
    }
}
