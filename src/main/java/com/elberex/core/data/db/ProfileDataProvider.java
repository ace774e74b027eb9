package com.elberex.core.data.db;

import com.elberex.core.data.beans.ProfileDataBean;
import com.elberex.objectstore.DaoExtender;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Profile data kept per user id, in the profile database.
 */
public class ProfileDataProvider extends DaoExtender<Integer, ProfileDataBean> {

    @Inject
    public ProfileDataProvider(ProfileDaoProvider store) throws SQLException {
        super(store, ProfileDataBean.class);
    }

    /**
     * Forgets the profile data of every user, as on sign-out.
     */
    public void dropData() {
        // A failed delete is only printed, not thrown, so the caller cannot tell whether the data
        // is gone.
        try {
            deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
