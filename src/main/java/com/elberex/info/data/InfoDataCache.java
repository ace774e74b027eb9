/*
 * Serves material and subcategory lists through two DataCache instances, each given a source that
 * loads from a provider and re-sorts the result. getMaterials keys the material cache by
 * subcategory id, while getSubcategories and getSubCategories key the subcategory cache by
 * category id, with KEY_ALLCATEGORIES selecting every subcategory. clear drops both caches
 * together.
 */
package com.elberex.info.data;

import com.elberex.core.data.cache.DataCache;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class InfoDataCache {

    /**
     * Key under which the subcategory source loads the full list instead of one category's
     * children; getSubcategories passes the same value, -1.
     */
    public static final int KEY_ALLCATEGORIES = -1;
    private DataCache<List<InfoMaterialBean>> materialsDataCache;

    private DataCache<List<InfoSubCategoryBean>> subcategoriesDataCache;

    @Inject
    public InfoDataCache(InfoSubCategoryProvider infoSubCategoryProvider, InfoMaterialProvider materialProvider) {

        materialsDataCache = new DataCache<>();
        materialsDataCache.addSource(new DataCache.Source<List<InfoMaterialBean>>() {
            @Override
            public List<InfoMaterialBean> get(Integer parentId) {
                List<InfoMaterialBean> materialsList = materialProvider.getMaterialListWithParentId(parentId);
                // A null list becomes an empty one, so callers of getMaterials get a list either
                // way.
                if (materialsList == null) {
                    return new ArrayList<>();
                }

                Collections.sort(materialsList, new Comparator<InfoMaterialBean>() {
                    @Override
                    public int compare(InfoMaterialBean lhs, InfoMaterialBean rhs) {

                        // Compares right to left, giving descending order: orders 1, 3, 2 come out
                        // as 3, 2, 1.
                        return Integer.valueOf(rhs.getOrder()).compareTo(lhs.getOrder());
                    }
                });

                return materialsList;
            }
        });

        subcategoriesDataCache = new DataCache<>();
        subcategoriesDataCache.addSource(new DataCache.Source<List<InfoSubCategoryBean>>() {
            @Override
            public List<InfoSubCategoryBean> get(Integer categoryId) {

                List<InfoSubCategoryBean> sublist;

                // categoryId is unboxed for this comparison, so a null key would throw here.
                if (categoryId == KEY_ALLCATEGORIES) {
                    sublist = infoSubCategoryProvider.getList();
                } else {
                    sublist = infoSubCategoryProvider.getSubCategories(categoryId);
                }
                if (sublist == null) {
                    return new ArrayList<>();
                }

                Collections.sort(sublist, new Comparator<InfoSubCategoryBean>() {
                    @Override
                    public int compare(InfoSubCategoryBean lhs, InfoSubCategoryBean rhs) {

                        Integer lorder = lhs.getOrder();
                        Integer rorder = rhs.getOrder();

                        // Descending, as with materials, so the subcategory with the largest order
                        // value comes first.
                        return rorder.compareTo(lorder);
                    }
                });

                return sublist;
            }
        });

    }

    public List<InfoMaterialBean> getMaterials(Integer parentId) {
        return materialsDataCache.get(parentId);
    }

    public List<InfoSubCategoryBean> getSubcategories() {
        return subcategoriesDataCache.get(-1);
    }

    public List<InfoSubCategoryBean> getSubCategories(int category) {
        return subcategoriesDataCache.get(category);
    }

    /**
     * Drops both caches in one call, so subcategories and materials are never cleared one without
     * the other.
     */
    public void clear() {
        subcategoriesDataCache.drop();
        materialsDataCache.drop();
    }

}
