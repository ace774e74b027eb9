package com.elberex.attestation.data.providers.interview;

import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InterviewProvider extends DaoExtender<Integer, Interview> {

    @Inject
    public InterviewProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, Interview.class);
    }

    /**
     * The interviews of one level in their order; empty on a database error.
     */
    public List<Interview> getListByLevelId(int levelId) {
        try {
            // Filters on the level_id column and sorts by order in ascending order.
            return dao.queryBuilder().orderBy("order", true).where().eq("level_id", levelId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // A new list, so callers get a list they can change even on error.
            return new ArrayList<>();
        }
    }

    /**
     * Null when no such interview is stored.
     */
    public String getInterviewName(int id) {
        Interview interview = getObject(id);
        // A stored interview gives its name as it stands.
        return interview != null ? interview.getName() : null;
    }

    /**
     * The number of interviews the server still marks new; 0 on a database error.
     */
    public int getNewCount() {
        try {
            // countOf returns a long, which is narrowed to int here.
            return (int) dao.queryBuilder().where().eq("isNew", true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
