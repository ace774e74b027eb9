package com.elberex.attestation.data.providers.interview_statistic;

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

public class InterviewStatisticProvider extends DaoExtender<Integer, InterviewStatistic> {

    @Inject
    public InterviewStatisticProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, InterviewStatistic.class);
    }

    /**
     * The statistic of an interview, under the interview's id; stored at once when missing, so a second call
     * returns the stored row.
     */
    public InterviewStatistic getOrCreate(int interviewId) {
        // A new row starts with changed false, so hasStatistic does not count it until the flag is
        // set.
        InterviewStatistic statistic = getObject(interviewId);
        if (statistic == null) {
            statistic = new InterviewStatistic();
            // The id must be set before storing, because it is the row's key.
            statistic.setId(interviewId);
            addObject(statistic);
        }
        return statistic;
    }

    /**
     * True if any statistic is still to be sent; false on a database error.
     */
    public boolean hasStatistic() {
        try {
            // The column name is fixed by the columnName on InterviewStatistic.changed.
            return dao.queryBuilder().where().eq("changed", true).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
