/*
 * Loads the subcategories of one category from the DAO, ordered by their order value descending;
 * the full list used for the all-categories key comes from the inherited getList.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provider для второго уровня категорий - списка подкатегорий категории.
 */

public class InfoSubCategoryProvider extends DaoExtender<Integer, InfoSubCategoryBean> {

    @Inject
    @Singleton
    public InfoSubCategoryProvider(@InfoDao DaoProvider store) throws SQLException {
        super(store, InfoSubCategoryBean.class);
    }

    public List<InfoSubCategoryBean> getSubCategories(int categoryId) {
        QueryBuilder<InfoSubCategoryBean, Integer> queryBuilder;
        try {
            queryBuilder = getDao().queryBuilder();
            // false makes the order descending, and only rows whose category_id equals categoryId
            // are returned.
            Where<InfoSubCategoryBean, Integer> where = queryBuilder.orderBy("order", false).where();
            where.eq("category_id", categoryId);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached only after an SQL error, giving an empty list instead of null.
        return new ArrayList<>();
    }
}
