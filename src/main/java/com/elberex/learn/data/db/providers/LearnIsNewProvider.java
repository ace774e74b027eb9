package com.elberex.learn.data.db.providers;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.learn.LearnDao;
import com.elberex.learn.data.beans.LearnIsNewBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps the ids of the trainings the user has opened, until the server is told they are no longer
 * new.
 */
public class LearnIsNewProvider extends DaoExtender<Integer, LearnIsNewBean> {

    /**
     * The type name sent together with the kept training ids.
     */
    public static final String TRAININGS_PATH = "trainings";

    @Inject
    public LearnIsNewProvider(@LearnDao DaoProvider store) throws SQLException {
        super(store, LearnIsNewBean.class);
    }

    public void addId(int id) {
        addObject(new LearnIsNewBean(id));
    }

    /**
     * All kept ids in one IsNewDto of type TRAININGS_PATH, or an empty list when none is kept.
     */
    public List<IsNewDto> getIsNewChanges() {
        List<LearnIsNewBean> beans = getList();
        // With nothing kept, the caller gets an empty list rather than a dto with no ids.
        if (beans.isEmpty()) {
            return Collections.emptyList();
        }
        List<Integer> ids = new ArrayList<>();
        for (LearnIsNewBean bean : beans) {
            ids.add(bean.getId());
        }
        // All ids go into a single dto. For example, kept ids 3, 7 and 9 give one ("trainings",
        // [3, 7, 9]).
        List<IsNewDto> result = new ArrayList<>();
        result.add(new IsNewDto(TRAININGS_PATH, ids));
        return result;
    }
}
