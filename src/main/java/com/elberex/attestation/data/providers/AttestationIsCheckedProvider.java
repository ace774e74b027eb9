package com.elberex.attestation.data.providers;

import com.elberex.attestation.data.beans.AttestationIsCheckedBean;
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
 * Keeps the ids of the tests whose checked results the user has seen, until the server is told.
 */
public class AttestationIsCheckedProvider extends DaoExtender<Integer, AttestationIsCheckedBean> {

    @Inject
    public AttestationIsCheckedProvider(@AttestationDao DaoProvider store) throws SQLException {
        super(store, AttestationIsCheckedBean.class);
    }

    public void addTest(int id) {
        // Stored under the TESTS type, so only getChangedIsChecked(TESTS) returns these ids.
        addObject(new AttestationIsCheckedBean(AttestationIsNewProvider.TESTS, id));
    }

    /**
     * The kept ids of one type in one IsNewDto, or an empty list when none is kept.
     */
    public List<IsNewDto> getChangedIsChecked(String type) {
        List<Integer> ids = new ArrayList<>();
        try {
            // The type column is named by AttestationIsNewBean.TYPE.
            for (AttestationIsCheckedBean bean : dao.queryForEq(AttestationIsNewBean.TYPE, type)) {
                ids.add(bean.getId());
            }
        } catch (SQLException e) {
            // On a database error the error is printed and the result is the empty list.
            e.printStackTrace();
        }
        // All ids go into a single IsNewDto. With no ids the result is an empty list, not a DTO
        // without ids.
        return ids.isEmpty() ? Collections.emptyList() : Collections.singletonList(new IsNewDto(type, ids));
    }
}
