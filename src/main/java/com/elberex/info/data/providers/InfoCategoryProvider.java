/*
 * Reads and updates top-level categories stored through the DAO, while two reserved negative ids
 * are answered by the interactor service instead of the database. getInteractive and
 * getCategoryName load partial rows by id, and updateCategoryStatus writes back three status
 * fields. SQL errors are printed and turned into a null result or a skipped update.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provider для списка категорий Info
 * <p>
 * Верхний уровень перечисления (на котором есть только линейный список категорий). <br>
 * Category нет иерархии. Это не дерево.
 * </p>
 */

public class InfoCategoryProvider extends DaoExtender<Integer, InfoCategoryBean> {
    /**
     * Source of the virtual category beans returned by getObject.
     */
    private InfoContextInteractorServiceInterface interactorService;

    @Inject
    @Singleton
    public InfoCategoryProvider(@InfoDao DaoProvider store,
                                InfoContextInteractorServiceInterface interactorService) throws SQLException {
        super(store, InfoCategoryBean.class);
        this.interactorService = interactorService;
    }

    /**
     * The switch unboxes id, so a null id throws; any other id falls through to the stored row.
     */
    @Override
    public InfoCategoryBean getObject(Integer id) {
        // -300 и -100 - виртуальные категории скриншотов и избранного
        switch (id) {
            case -300:
                return interactorService.getScreenshotCategory();
            case -100:
                return interactorService.getFavoritesCategory();
            default:
                return super.getObject(id);
        }
    }

    public InfoCategoryBean getInteractive(int id) {
        QueryBuilder<InfoCategoryBean, Integer> qb = getDao().queryBuilder();
        InfoCategoryBean currentCategory = null;

        try {
            // Only title and html are selected, so the other fields of the returned bean keep
            // their defaults; null means no row or an SQL error.
            currentCategory = qb.selectColumns("title").
                    selectColumns("html").
                    where().
                    idEq(id).
                    queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return currentCategory;
    }

    public String getCategoryName(int id) {
        QueryBuilder<InfoCategoryBean, Integer> qb = getDao().queryBuilder();
        String title = null;
        try {
            // Selects just the title column; a missing row or an SQL error leaves title null.
            InfoCategoryBean category = qb.selectColumns("title").where().idEq(id).queryForFirst();
            if (category != null) {
                title = category.getTitle();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return title;
    }

    public void updateCategoryStatus(InfoCategoryBean category) {
        try {
            // Writes downloadStatus, newCount and fullSize for this category's id only; other
            // columns and rows are untouched.
            UpdateBuilder<InfoCategoryBean, Integer> ub = getDao().updateBuilder()
                    .updateColumnValue("downloadStatus", category.getDownloadStatusInfo())
                    .updateColumnValue("newCount", category.getNewCount())
                    .updateColumnValue("fullSize", category.getFullSize());
            ub.where().idEq(category.getId());
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
