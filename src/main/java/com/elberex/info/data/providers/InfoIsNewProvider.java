/*
 * Stores pending is-new markers as type and id pairs and groups them into IsNewDto objects, one
 * per type that has entries.
 */
package com.elberex.info.data.providers;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoIsNewBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InfoIsNewProvider extends DaoExtender<Integer, InfoIsNewBean> {
    public static final String MATERIALS = "materials";
    public static final String INFO_CATEGORIES = "html_categories";
    public static final String INFO = "info";

    @Inject
    public InfoIsNewProvider(@InfoDao DaoProvider store) throws SQLException {
        super(store, InfoIsNewBean.class);
    }

    /**
     * Each call adds one row, whose id getIsNewChanges later collects.
     */
    public void addMaterial(int id) {
        addObject(new InfoIsNewBean(MATERIALS, id));
    }

    /**
     * Uses the html_categories type string, which getIsNewChanges groups separately from
     * materials.
     */
    public void addCategory(int id) {
        addObject(new InfoIsNewBean(InfoIsNewProvider.INFO_CATEGORIES, id));
    }

    /**
     * Example: rows (materials, 5), (html_categories, 2), (materials, 7) give [materials: 5, 7]
     * then [html_categories: 2]; the materials DTO comes first whenever both are present.
     */
    public List<IsNewDto> getIsNewChanges() {
        List<IsNewDto> result = new ArrayList<>();
        List<InfoIsNewBean> changes = getList();
        if (changes.size() > 0) {
            List<Integer> newMaterials = new ArrayList<>();
            List<Integer> newCategories = new ArrayList<>();
            for (InfoIsNewBean change : changes) {
                // Rows whose type is neither constant are skipped.
                if (change.getType().equals(InfoIsNewProvider.MATERIALS)) {
                    newMaterials.add(change.getId());
                }
                if (change.getType().equals(InfoIsNewProvider.INFO_CATEGORIES)) {
                    newCategories.add(change.getId());
                }
            }

            // A type with no ids adds no DTO, so an empty table gives an empty list.
            if (newMaterials.size() > 0) {
                IsNewDto bean = new IsNewDto(MATERIALS, newMaterials);
                result.add(bean);
            }

            if (newCategories.size() > 0) {
                IsNewDto bean2 = new IsNewDto(INFO_CATEGORIES, newCategories);
                result.add(bean2);
            }
        }
        return result;
    }
}
