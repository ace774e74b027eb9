/*
 * Loads the TestQuestion rows of one test from the attestation database, sorted by their order.
 * They are returned as the QuestionCommon list that FullTest takes.
 */
package com.elberex.attestation.data.providers.test;

import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.LinkedList;

import javax.inject.Inject;

public class TestQuestionProvider extends DaoExtender<Integer, TestQuestion> {

    @Inject
    public TestQuestionProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, TestQuestion.class);
    }

    /**
     * The questions of one test in their order; empty on a database error.
     */
    public LinkedList<QuestionCommon> getQuestionsByTestID(int testId) {
        // The list is created before the query, so an error still returns an empty list and never
        // null.
        LinkedList<QuestionCommon> questions = new LinkedList<>();
        try {
            // Each TestQuestion row is added as a QuestionCommon, in the order the query returns.
            questions.addAll(dao.queryBuilder().orderBy("order", true).where().eq("test_id", testId).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }
}
