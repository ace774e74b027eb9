/*
 * DAO access to per-subcategory statistic rows keyed by an Integer id; it adds no queries of its
 * own, so every operation comes from DaoExtender.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoSubCategoryStatisticBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

public class InfoSubCategoryStatisticProvider extends DaoExtender<Integer, InfoSubCategoryStatisticBean> {

    @Inject
    @Singleton
    public InfoSubCategoryStatisticProvider(@InfoDao DaoProvider store) throws SQLException {
        super(store, InfoSubCategoryStatisticBean.class);
    }

}
