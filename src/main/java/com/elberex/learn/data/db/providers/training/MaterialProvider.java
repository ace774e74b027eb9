package com.elberex.learn.data.db.providers.training;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MaterialProvider extends DaoExtender<Integer, Material> {
    @Inject
    public MaterialProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, Material.class);
    }

    public List<Material> getMaterialsBySectionId(int id) {
        try {
            List<Material> list = getDao().queryForEq("SECTION_ID", id);
            // Sorts in place by Material's own natural ordering, so Material must be Comparable.
            // The order in which the query returns rows is not relied on.
            Collections.sort(list);
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public String getMaterialName(int lastMaterialId) {
        try {
            // Only the name column is fetched, so any other getter on this object returns its
            // default value.
            Material lastOpenedMaterial = getDao().queryBuilder().selectColumns("name").where().idEq(lastMaterialId).queryForFirst();
            if (lastOpenedMaterial != null)
                return lastOpenedMaterial.getName();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached when no row has this id or when the query failed, so callers cannot tell the two
        // cases apart.
        return null;
    }

    public void updateMaterial(Material material) {
        try {
            getDao().update(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getLastWatchMoment(int materialId) {
        try {
            Material material = getDao().queryBuilder().selectColumns("last_watch_moment").where().idEq(materialId).queryForFirst();
            if (material!=null) {
                return material.getLastWatchMoment();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A return of 0 means a missing row, a failed query or a stored position of 0, with no way
        // to tell which.
        return 0;
    }

    /**
     * Runs the same single-column query as getLastWatchMoment and returns the same value,
     * including 0 for a missing row or a failure.
     */
    public int getMaterialLastWatchMoment(int materialId) {
        try {
            Material material = getDao().queryBuilder().selectColumns("last_watch_moment").where().idEq(materialId).queryForFirst();
            if(material!=null){
                return material.getLastWatchMoment();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
