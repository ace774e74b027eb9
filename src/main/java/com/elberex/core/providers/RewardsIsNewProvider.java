package com.elberex.core.providers;

import com.elberex.core.data.RatingDao;
import com.elberex.core.data.beans.RewardsIsNewBean;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps the ids of the badge assignments the user has seen, until the server is told they are no
 * longer new.
 */
public class RewardsIsNewProvider extends DaoExtender<Integer, RewardsIsNewBean> {

    /**
     * Type name the kept ids are reported under.
     */
    public static final String BADGES = "badges";

    @Inject
    public RewardsIsNewProvider(@RatingDao DaoProvider store) throws SQLException {
        super(store, RewardsIsNewBean.class);
    }

    public void addId(int id) {
        addObject(new RewardsIsNewBean(id));
    }

    /**
     * All kept ids in one IsNewDto of type BADGES, or an empty list when none is kept.
     */
    public List<IsNewDto> getChanges() {
        List<RewardsIsNewBean> beans = getList();
        if (beans.isEmpty()) {
            // Empty, not a BADGES entry with no ids.
            return Collections.emptyList();
        }
        // All ids go in one IsNewDto: kept ids 4, 9 and 12 give [IsNewDto("badges", [4, 9, 12])].
        List<Integer> ids = new ArrayList<>();
        for (RewardsIsNewBean bean : beans) {
            ids.add(bean.getId());
        }
        List<IsNewDto> result = new ArrayList<>();
        result.add(new IsNewDto(BADGES, ids));
        return result;
    }

    /**
     * Forgets every kept id, once the server has been told.
     */
    public void dropIsNewBeans() {
        // A failed delete is only printed; the ids stay kept and getChanges returns them again.
        try {
            deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
