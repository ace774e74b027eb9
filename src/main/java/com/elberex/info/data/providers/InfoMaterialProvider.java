/*
 * Loads the materials belonging to one subcategory.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

public class InfoMaterialProvider extends DaoExtender<Integer, InfoMaterialBean> {

    @Inject
    @Singleton
    public InfoMaterialProvider(@InfoDao DaoProvider store) throws SQLException {
        super(store, InfoMaterialBean.class);
    }

    /**
     * No matching rows give an empty result from the query.
     */
    public List<InfoMaterialBean> getMaterialListWithParentId(int parentId) {
        QueryBuilder<InfoMaterialBean, Integer> queryBuilder = null;
        try {
            queryBuilder = getDao().queryBuilder();
            // orderBy with false sorts by order descending, and the filter keeps rows whose
            // subcategory_id equals parentId.
            Where<InfoMaterialBean, Integer> where = queryBuilder.orderBy("order", false).where();
            where.eq("subcategory_id", parentId);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached only after an SQL error, so the caller gets an empty list rather than null.
        return new ArrayList<>();
    }

}
