/*
 * Reads and deletes Interaction rows through the DAO supplied by the inherited DaoExtender,
 * filtering on the material_id column. Each method catches SQLException, prints its stack trace,
 * and then returns an empty list or does nothing.
 */
package com.elberex.learn.data.db.providers.training;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InteractionProvider extends DaoExtender<Integer, Interaction> {
    @Inject
    public InteractionProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, Interaction.class);
    }

    public List<Interaction> getInteractionsByMaterialId(int materialId) {
        try {
            return getDao().queryForEq("material_id", materialId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Matches any of the given material ids in one IN query, so interactions for several materials
     * come back from a single database call.
     */
    public List<Interaction> getInteractionsListByMaterialId(List<Integer> ids) {
        try {
            return getDao().queryBuilder().where().in("material_id", ids).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void deleteByMaterialId(int materialId) {
        try {
            // Loads the matching rows first and deletes them as a collection. If that lookup fails
            // it returns an empty list, so nothing is deleted.
            getDao().delete(getInteractionsByMaterialId(materialId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
