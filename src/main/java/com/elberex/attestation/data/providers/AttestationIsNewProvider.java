package com.elberex.attestation.data.providers;

import com.elberex.attestation.data.beans.AttestationIsNewBean;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps the ids of the tests and interviews the user has opened, until the server is told they are
 * no longer new.
 */
public class AttestationIsNewProvider extends DaoExtender<Integer, AttestationIsNewBean> {

    /**
     * Type values stored with each bean and passed to getChangedIsNew to pick the rows.
     */
    public static final String TESTS = "tests";
    public static final String INTERVIEWS = "interviews";

    @Inject
    public AttestationIsNewProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, AttestationIsNewBean.class);
    }

    public void addTest(int id) {
        addObject(new AttestationIsNewBean(TESTS, id));
    }

    public void addInterview(int id) {
        addObject(new AttestationIsNewBean(INTERVIEWS, id));
    }

    /**
     * The kept ids of one type in one IsNewDto, or an empty list when none is kept.
     */
    public List<IsNewDto> getChangedIsNew(String type) {
        List<Integer> ids = new ArrayList<>();
        try {
            // Only the rows of the given type are read, so tests and interviews stay apart.
            for (AttestationIsNewBean bean : dao.queryForEq(AttestationIsNewBean.TYPE, type)) {
                ids.add(bean.getId());
            }
        } catch (SQLException e) {
            // On a database error the error is printed and the result is the empty list.
            e.printStackTrace();
        }
        // All ids go into one IsNewDto. With no ids the result is an empty list, not a DTO without
        // ids.
        return ids.isEmpty() ? Collections.emptyList() : Collections.singletonList(new IsNewDto(type, ids));
    }
}
