package com.elberex.attestation.data.providers.test_statistic;

import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

public class TestStatisticProvider extends DaoExtender<Integer, TestStatistic> {

    @Inject
    public TestStatisticProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, TestStatistic.class);
    }

    /**
     * The statistic of a test, under the test's id; stored at once when missing, so a second call
     * returns the stored row.
     */
    public TestStatistic getOrCreate(int testId) {
        // The test's id is the key of its statistic row.
        TestStatistic statistic = getObject(testId);
        if (statistic == null) {
            statistic = new TestStatistic();
            // The id must be set before storing, because it is the row's key.
            statistic.setId(testId);
            addObject(statistic);
        }
        return statistic;
    }

    /**
     * True if any statistic is still to be sent; false on a database error.
     */
    public boolean hasStatistic() {
        try {
            // Counts the rows whose changed column is true. A count of 0 means nothing is waiting
            // to be sent.
            return dao.queryBuilder().where().eq("changed", true).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
