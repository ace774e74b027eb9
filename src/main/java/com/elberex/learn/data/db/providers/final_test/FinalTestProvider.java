/*
 * Gives typed database access to FinalTest rows keyed by Integer. It is built by dependency
 * injection from the learn DAO provider, and building it can fail with SQLException.
 */
package com.elberex.learn.data.db.providers.final_test;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

public class FinalTestProvider extends DaoExtender<Integer, FinalTest> {

    @Inject
    public FinalTestProvider(@LearnDao DaoProvider provider) throws SQLException {
        super(provider, FinalTest.class);
    }
}
