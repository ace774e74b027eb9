package com.elberex.learn.data.db.providers.training;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SectionProvider extends DaoExtender<Integer, Section> {

    @Inject
    public SectionProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, Section.class);
    }

    public List<Section> getSectionsByTrainingId(int id) {
        try {
            QueryBuilder<Section, Integer> qb = getDao().queryBuilder();
            qb.where().eq("training_id", id);
            // With an ascending sort on order, the section with the smallest order value comes
            // first within the training.
            qb.orderBy("order", true);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<Section> getSections() {
        try {
            QueryBuilder<Section, Integer> qb = getDao().queryBuilder();
            qb.orderBy("order", true);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private void deleteSectionsByTrainingId(int id) {
        try {
            DeleteBuilder<Section, Integer> db = getDao().deleteBuilder();
            db.where().eq("training_id", id);
            // Preparing the delete turns the where clause into one statement, so all matching rows
            // are removed in a single call instead of being loaded first.
            PreparedDelete<Section> prepared = db.prepare();
            getDao().delete(prepared);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Section getSectionsPreview(int sectionId) {
        try {
            // Only name, tasks and training_id are selected, so the other fields of the returned
            // Section keep their defaults. queryForFirst gives null when no row has this id.
            return getDao().queryBuilder().selectColumns("name", "tasks", "training_id").orderBy("order", true).where().idEq(sectionId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
