/*
 * Reads and deletes the InterviewQuestion rows of one interview in the attestation database,
 * matching on the interview id column. A database error is printed and not thrown: the read then
 * returns an empty list, and the delete returns without reporting it.
 */
package com.elberex.attestation.data.providers.interview;

import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InterviewQuestionProvider extends DaoExtender<Integer, InterviewQuestion> {

    @Inject
    public InterviewQuestionProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, InterviewQuestion.class);
    }

    /**
     * The questions of one interview in their order; empty on a database error.
     */
    public List<InterviewQuestion> getQuestionsByInterviewID(int interviewId) {
        try {
            // The sort on "order" and the filter by interview id are built into one query, so each
            // question arrives already in its place.
            return dao.queryBuilder().orderBy("order", true)
                    .where().eq(InterviewQuestion.COLUMN_INTERVIEW_ID, interviewId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void deleteAllByInterviewId(int interviewId) {
        try {
            // Deletes through a where clause in one statement, so no question rows are loaded
            // first; an interview with no questions deletes nothing.
            DeleteBuilder<InterviewQuestion, Integer> builder = dao.deleteBuilder();
            builder.where().eq(InterviewQuestion.COLUMN_INTERVIEW_ID, interviewId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
