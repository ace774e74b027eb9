/*
 * Reads and writes InterviewLevel rows of the attestation database through the DaoExtender base
 * and adds one query that returns every level sorted.
 */
package com.elberex.attestation.data.providers.interview;

import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class InterviewLevelProvider extends DaoExtender<Integer, InterviewLevel> {

    @Inject
    public InterviewLevelProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, InterviewLevel.class);
    }

    /**
     * The levels in their order.
     */
    public List<InterviewLevel> getListOrdered() {
        // Sorts ascending on the "order" column, so a level with order 0 comes before one with
        // order 1.
        return getSortedList("order", true);
    }
}
