/*
 * Keeps per-material statistic rows with favorite, new and changed flags plus a subcategory id.
 * Lookups select a single flag column and treat a missing row as false. Counts filter on
 * subcategory_id and the flags, narrow the long result to int, and return 0 on SQL errors. Changed
 * rows are read with getChanged before clearChanged resets every is_changed flag, since afterwards
 * no query can find them.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Провайдер статистики материалов (избранное, новизна, изменения)
 */

public class InfoMaterialStatisticProvider extends DaoExtender<Integer, InfoMaterialStatisticBean> {

    @Inject
    @Singleton
    public InfoMaterialStatisticProvider(@InfoDao DaoProvider store) throws SQLException {
        super(store, InfoMaterialStatisticBean.class);
    }

    public InfoMaterialStatisticBean getOrCreate(int id) {
        // A missing row is created holding only the id and passed to addObject before it is
        // returned.
        InfoMaterialStatisticBean o = getObject(id);
        if (o == null) {
            o = new InfoMaterialStatisticBean();
            o.setId(id);
            addObject(o);
        }
        return o;
    }

    /**
     * Количество новых избранных материалов в подкатегории
     *
     * @param subcategoryId код подкатегории
     * @return number - количество элементов
     */
    public int getCountIsNewFavorite(int subcategoryId) {
        QueryBuilder<InfoMaterialStatisticBean, Integer> qb = getDao().queryBuilder();
        try {
            // All three conditions must hold: for subcategory 4, only rows with subcategory_id 4
            // that are both new and favorite count.
            return (int) qb.where()
                    .eq("subcategory_id", subcategoryId).and()
                    .eq("is_new", true).and()
                    .eq("is_favorite", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public List<InfoMaterialStatisticBean> getMaterialListWithFavorites() {
        try {
            // Returns every favorite row regardless of subcategory; an SQL error yields an empty
            // list.
            return getDao().queryForEq("is_favorite", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public boolean isFavorite(int id) {
        try {
            Dao<InfoMaterialStatisticBean, Integer> dao = getDao();
            QueryBuilder<InfoMaterialStatisticBean, Integer> queryBuilder = dao.queryBuilder();
            // Only is_favorite is read; with no row, queryForFirst returns null, the
            // NullPointerException is caught and the result is false.
            InfoMaterialStatisticBean object = queryBuilder.selectColumns("is_favorite")
                    .where().idEq(id).queryForFirst();
            return object.isFavorite();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("isFavorite: " + e);
        }
        return false;
    }

    /**
     * Статус isNew материала
     *
     * @param id id элемента списка
     * @return boolean
     */
    public boolean isNew(int id) {
        try {
            Dao<InfoMaterialStatisticBean, Integer> dao = getDao();
            QueryBuilder<InfoMaterialStatisticBean, Integer> queryBuilder = dao.queryBuilder();
            // Same pattern as isFavorite: a missing row or an SQL error gives false.
            InfoMaterialStatisticBean object = queryBuilder.selectColumns("is_new")
                    .where().idEq(id).queryForFirst();
            return object.isNew();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("isNew: " + e);
        }
        return false;
    }

    /**
     * Количество новых материалов в подкатегории
     *
     * @param subcategoryId код подкатегории
     * @return int - количество элементов
     */
    public int getCountNewMaterialByParentId(int subcategoryId) {
        QueryBuilder<InfoMaterialStatisticBean, Integer> qb = getDao().queryBuilder();
        try {
            // Like getCountIsNewFavorite, without the favorite condition.
            return (int) qb.where()
                    .eq("subcategory_id", subcategoryId).and()
                    .eq("is_new", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getCountNewMaterialForCategories(List<Integer> subcatIds) {
        QueryBuilder<InfoMaterialStatisticBean, Integer> qb = getDao().queryBuilder();
        try {
            // IN over subcatIds: for [3, 4], new rows in either subcategory are summed into one
            // count.
            return (int) qb.where()
                    .in("subcategory_id", subcatIds).and()
                    .eq("is_new", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Сколько всего новых элементов в таблице
     *
     * @return int - количество элементов
     */
    public int getCountNewMaterials() {
        QueryBuilder<InfoMaterialStatisticBean, Integer> qb = getDao().queryBuilder();
        try {
            // Counts across the whole table, with no subcategory filter.
            return (int) qb.where().eq("is_new", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public List<InfoMaterialStatisticBean> getChanged() {
        try {
            QueryBuilder<InfoMaterialStatisticBean, Integer> qb = getDao().queryBuilder();
            // Rows with is_changed set; an SQL error gives an empty list.
            qb.where().eq("is_changed", true);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void clearChanged() {
        try {
            UpdateBuilder<InfoMaterialStatisticBean, Integer> ub = getDao().updateBuilder();
            // One UPDATE resets the flag on every changed row at once, whatever its subcategory.
            ub.where().eq("is_changed", true);
            ub.updateColumnValue("is_changed", false);
            getDao().update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes a fresh query builder so callers can build queries the named methods don't cover.
     */
    public QueryBuilder<InfoMaterialStatisticBean, Integer> queryBuilder() {
        return getDao().queryBuilder();
    }
}
