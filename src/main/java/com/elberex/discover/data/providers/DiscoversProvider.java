/*
 * Reads discover rows from the discovers database through DaoExtender: one row by id to get its
 * name, and sets of rows whose boolean flag column is true. The new and changed queries share
 * getWith, which turns a database error into an empty list.
 */
package com.elberex.discover.data.providers;

import com.elberex.discover.DiscoverDao;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The stored discovers.
 */
public class DiscoversProvider extends DaoExtender<Integer, DiscoverBean> {

    @Inject
    public DiscoversProvider(@DiscoverDao DaoProvider store) throws SQLException {
        super(store, DiscoverBean.class);
    }

    /**
     * The name of the discover, null when it is not stored.
     */
    public String getDiscoverName(int id) {
        DiscoverBean discover = getObject(id);
        return discover == null ? null : discover.getName();
    }

    public int getNewMaterialsCount() {
        // The count comes from loading every matching row, not from a count query.
        return getWith(DiscoverBean.IS_NEW).size();
    }

    /**
     * The discovers changed on the device (liked or viewed).
     */
    public List<DiscoverBean> getChanged() {
        return getWith(DiscoverBean.IS_CHANGED);
    }

    private List<DiscoverBean> getWith(String flag) {
        try {
            // flag is the column name, and only rows where that column equals true are returned.
            return getDao().queryForEq(flag, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
