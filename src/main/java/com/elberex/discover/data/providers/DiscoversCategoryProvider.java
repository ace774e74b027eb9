/*
 * Gives the DaoExtender operations for category rows of the discovers database selected by the
 * DiscoverDao qualifier; setting up the DAO may throw SQLException.
 */
package com.elberex.discover.data.providers;

import com.elberex.discover.DiscoverDao;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The stored categories of discovers.
 */
public class DiscoversCategoryProvider extends DaoExtender<Integer, DiscoverCategoryBean> {

    @Inject
    public DiscoversCategoryProvider(@DiscoverDao DaoProvider store) throws SQLException {
        super(store, DiscoverCategoryBean.class);
    }
}
