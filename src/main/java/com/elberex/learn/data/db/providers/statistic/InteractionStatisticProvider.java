/*
 * Stores per-interaction statistics keyed by interaction id. Each one is tied to a material
 * statistic through the materialStatistic_id column. The class offers saving, get-or-create,
 * lookup and deletion by material, and completion checks, where completed means the completed
 * value equals 1. Query failures are printed and turned into null, an empty list or false,
 * depending on the method.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InteractionStatisticProvider extends DaoExtender<Integer, InteractionStatistic> {

    @Inject
    public InteractionStatisticProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, InteractionStatistic.class);
    }

    /**
     * Unlike getOrCreate, this passes the record to addObject whether it was just made or already
     * stored. An existing record keeps its old material id.
     */
    public void addObject(int itemId, int materialId) {
        InteractionStatistic statistic = getObject(itemId);
        if (statistic == null) {
            statistic = new InteractionStatistic();
            statistic.setId(itemId);
            statistic.setMaterialId(materialId);
        }
        addObject(statistic);
    }

    public void deleteByMaterialId(int materialId) {
        try {
            // Deletes every row the material lookup returns. SQL errors are printed and otherwise
            // ignored.
            getDao().delete(getStatisticByMaterialId(materialId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<InteractionStatistic> getStatisticByMaterialId(final int materialId) {
        try {
            return getDao().queryForEq("materialStatistic_id", materialId);
        } catch (SQLException e) {
            e.printStackTrace();
            // Returns null on failure, while getInteractionsListByMaterialId returns an empty
            // list.
            return null;
        }
    }

    /**
     * Matches the argument against the id column, not the material column. A missing row counts as
     * not completed.
     */
    public boolean isCompleted(int materialId) {
        try {
            InteractionStatistic statistic = getDao().queryBuilder().where()
                    .idEq(materialId).queryForFirst();
            return statistic != null && statistic.getCompleted()==1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies the same completed == 1 test as isCompleted, but loads the record by id through
     * getObject.
     */
    public boolean isInteractionStatisticExists(int materialId) {
        InteractionStatistic statistic = getObject(materialId);
        return statistic != null && statistic.getCompleted() == 1;
    }

    /**
     * Returns the stored record for id if there is one. Otherwise it saves a new record linked to
     * materialId. The material id of an existing record is not checked against the argument.
     */
    public InteractionStatistic getOrCreate(int id, int materialId) {
        InteractionStatistic result = getObject(id);
        if (result == null) {
            result = new InteractionStatistic();
            result.setId(id);
            result.setMaterialId(materialId);
            addObject(result);
        }
        return result;
    }

    public List<InteractionStatistic> getInteractionsListByMaterialId(List<Integer> ids) {
        try {
            // Returns the statistics whose material id is in ids. A failure gives an empty list.
            return getDao().queryBuilder().where().in("materialStatistic_id", ids).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
