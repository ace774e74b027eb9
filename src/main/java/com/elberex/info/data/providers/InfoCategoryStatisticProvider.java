/*
 * Per-category statistic rows keyed by category id: getOrCreate guarantees a bean, isNew reads one
 * flag, and a count reports how many rows are flagged new.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

public class InfoCategoryStatisticProvider extends DaoExtender<Integer, InfoCategoryStatisticBean> {

    @Inject
    @Singleton
    public InfoCategoryStatisticProvider(@InfoDao DaoProvider store) throws SQLException {
        super(store, InfoCategoryStatisticBean.class);
    }

    public InfoCategoryStatisticBean getOrCreate(int id) {
        // When no row exists, a bean holding just the id is passed to addObject and returned.
        InfoCategoryStatisticBean o = getObject(id);
        if (o == null) {
            o = new InfoCategoryStatisticBean();
            o.setId(id);
            addObject(o);
        }
        return o;
    }

    /**
     * Получаем статус нового списка категорий
     *
     * @param id id списка категорий
     * @return boolean
     */
    public boolean isNew(int id) {
        // Negative ids return false without querying.
        if (id < 0) {
            return false;
        }

        try {
            Dao<InfoCategoryStatisticBean, Integer> dao = getDao();
            QueryBuilder<InfoCategoryStatisticBean, Integer> queryBuilder = dao.queryBuilder();
            // Only is_new is selected; queryForFirst yields null when no row matches, so isNew()
            // throws and the catch below turns that into false.
            return queryBuilder.selectColumns("is_new")
                    .where().idEq(id).queryForFirst().isNew();
        } catch (SQLException | NullPointerException e) {
            // нет записи или ошибка БД - считаем не новым
        }

        return false;
    }

    public int getCountNewAllMaterialsInCategory() {
        QueryBuilder<InfoCategoryStatisticBean, Integer> qb = getDao().queryBuilder();
        try {
            // Counts rows with is_new set across every id, narrowed from long to int; an SQL error
            // gives 0.
            return (int) qb.where().eq("is_new", true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
