package com.elberex.learn.data.db.providers.training;

import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.learn.LearnDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Plain DAO for TrainingCategory; all behaviour comes from DaoExtender.
 */
public class TrainingCategoryProvider extends DaoExtender<Integer, TrainingCategory> {
    @Inject
    public TrainingCategoryProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, TrainingCategory.class);
    }
}
