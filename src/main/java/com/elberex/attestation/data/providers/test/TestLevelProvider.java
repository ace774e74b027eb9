/*
 * Reads and writes TestLevel rows of the attestation database through the DaoExtender base and
 * adds one query that returns every level sorted.
 */
package com.elberex.attestation.data.providers.test;

import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class TestLevelProvider extends DaoExtender<Integer, TestLevel> {

    @Inject
    public TestLevelProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, TestLevel.class);
    }

    /**
     * The levels in their order, the first to be passed first.
     */
    public List<TestLevel> getListOrdered() {
        // Sorts ascending on the "order" column, so a level with order 1 comes before one with
        // order 2.
        return getSortedList("order", true);
    }
}
