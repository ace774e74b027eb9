package com.elberex.info.screens.materials;

import com.elberex.core.providers.AdaptationLinkProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.searchable.Searchable;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Interactor for materials screen
 */

public class MaterialsInteractor extends Interactor {

    private final InfoCategoryProvider infoCategoryProvider;
    private final InfoMaterialProvider infoMaterialProvider;
    private final InfoMaterialStatisticProvider infoMaterialStatisticProvider;
    private final InfoSynchronizationService synchronizationService;
    private final InfoDataCache dataCache;
    private final AdaptationLinkProvider adaptationLinkProvider;
    private final InfoIsNewProvider infoIsNewProvider;

    /**
     * Constructor with injection dependencies
     *
     * @param infoCategoryProvider       see {@link InfoCategoryProvider}
     * @param infoMaterialProvider       see {@link InfoMaterialProvider}
     * @param infoMaterialStatisticProvider       see {@link InfoMaterialStatisticProvider}
     * @param synchronizationService     see {@link InfoSynchronizationService}
     * @param dataCache                  see {@link InfoDataCache}
     * @param adaptationLinkProvider     see {@link AdaptationLinkProvider}
     * @param infoIsNewProvider         see {@link InfoIsNewProvider}
     */
    @Inject
    public MaterialsInteractor(InfoCategoryProvider infoCategoryProvider, InfoMaterialProvider infoMaterialProvider,
                               InfoMaterialStatisticProvider infoMaterialStatisticProvider, InfoSynchronizationService synchronizationService,
                               InfoDataCache dataCache, AdaptationLinkProvider adaptationLinkProvider, InfoIsNewProvider infoIsNewProvider) {
        this.infoCategoryProvider = infoCategoryProvider;
        this.infoMaterialProvider = infoMaterialProvider;
        this.infoMaterialStatisticProvider = infoMaterialStatisticProvider;
        this.synchronizationService = synchronizationService;
        this.dataCache = dataCache;
        this.adaptationLinkProvider = adaptationLinkProvider;
        this.infoIsNewProvider = infoIsNewProvider;

    }

    /**
     * Get subcategories and properly ordered materials of all categories in map, where key - subcategory and value - list of material
     *
     * @return Subcategory and values in map
     */
    public Map<InfoSubCategoryBean, List<InfoMaterialBean>> getSubCategoriesAndMaterials() {
        // A LinkedHashMap keeps the sorted insertion order for whoever reads the map.
        Map<InfoSubCategoryBean, List<InfoMaterialBean>> subCategoriesAndMaterials = new LinkedHashMap<>();
        List<InfoSubCategoryBean> allSubcategories = dataCache.getSubcategories();
        // The comparator sorts by getOrder() in descending order, so the highest order comes
        // first; this sorts the list returned by the cache in place.
        Collections.sort(allSubcategories, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
        for (InfoSubCategoryBean subCategoryBean : allSubcategories) {
            List<InfoMaterialBean> materials = dataCache.getMaterials(subCategoryBean.getId());
            // Subcategories with a null or empty material list are left out of the map.
            if (materials != null && materials.size() > 0) {
                Collections.sort(materials, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
                subCategoriesAndMaterials.put(subCategoryBean, materials);
            }
        }

        return subCategoriesAndMaterials;
    }

    /**
     * Get subcategories and properly ordered materials in category in map, where key - subcategory and value - list of material
     *
     * @param categoryId -  category id
     * @return Subcategory and values in map
     */
    public Map<InfoSubCategoryBean, List<InfoMaterialBean>> getSubCategoriesAndMaterialsInCategory(int categoryId) {
        Map<InfoSubCategoryBean, List<InfoMaterialBean>> subCategoriesAndMaterials = new LinkedHashMap<>();
        List<InfoSubCategoryBean> allSubcategories = dataCache.getSubCategories(categoryId);
        // The same descending-order rule is used for one category's subcategories and their
        // materials.
        Collections.sort(allSubcategories, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
        for (InfoSubCategoryBean subCategoryBean : allSubcategories) {
            List<InfoMaterialBean> materials = dataCache.getMaterials(subCategoryBean.getId());
            if (materials != null && materials.size() > 0) {
                Collections.sort(materials, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
                subCategoriesAndMaterials.put(subCategoryBean, materials);
            }
        }

        return subCategoriesAndMaterials;
    }

    /**
     * Get favorite subcategories and properly ordered materials for favorite category in map, where key - subcategory and value - list of material
     *
     * @return favorite subcategories and properly ordered materials in map
     */
    public Map<InfoSubCategoryBean, List<InfoMaterialBean>> getFavoriteItems() {
        Map<InfoSubCategoryBean, List<InfoMaterialBean>> items = new LinkedHashMap<>();
        List<InfoMaterialStatisticBean> infoMaterialStatisticBeans = infoMaterialStatisticProvider.getMaterialListWithFavorites();
        for (InfoMaterialStatisticBean bean : infoMaterialStatisticBeans) {
            // Each favorite statistic is resolved to its material, and the material is grouped
            // under its own subcategory.
            InfoMaterialBean material = infoMaterialProvider.getObject(bean.getId());
            // A material the provider cannot find would throw here, because its subcategory is
            // read without a check.
            InfoSubCategoryBean subCategoryBean = material.getSubcategory();
            List<InfoMaterialBean> materials = items.get(subCategoryBean);
            if (materials == null) {
                materials = new ArrayList<>();
            }
            materials.add(material);
            // The group is sorted again after every add, so it is always in descending order; for
            // n favorites in one group this costs n sorts.
            Collections.sort(materials, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
            items.put(subCategoryBean, materials);
        }

        // The keys go in by first appearance, so the map is rebuilt in descending subcategory
        // order.
        return sortedMap(items);
    }

    /**
     * Method sorts map with subcategories and materials
     *
     * @param values - not ordered map with subcategories and materials
     * @return ordered map with objects
     */
    private Map<InfoSubCategoryBean, List<InfoMaterialBean>> sortedMap(Map<InfoSubCategoryBean, List<InfoMaterialBean>> values) {
        Map<InfoSubCategoryBean, List<InfoMaterialBean>> sortedMap = new LinkedHashMap<>();
        List<InfoSubCategoryBean> keys = new LinkedList<>(values.keySet());
        // Only the keys are sorted; each value list keeps the order it already has.
        Collections.sort(keys, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
        for (InfoSubCategoryBean key : keys) {
            sortedMap.put(key, values.get(key));
        }

        return sortedMap;
    }

    /**
     * Get info category by category id
     *
     * @param categoryId - category id
     * @return {@link InfoCategoryBean}
     */
    public InfoCategoryBean getCategoryById(int categoryId) {
        return infoCategoryProvider.getObject(categoryId);
    }

    /**
     * Get material by material id
     *
     * @param materialId - material id
     * @return {@link InfoMaterialBean}
     */
    public InfoMaterialBean getMaterialById(int materialId) {
        return infoMaterialProvider.getObject(materialId);
    }

    /**
     * Make material a favorite or not a favorite
     *
     * @param materialId - material id
     */
    public void toggleFavorite(int materialId) {
        // getOrCreate means that toggling a material with no statistic yet makes it a favorite.
        InfoMaterialStatisticBean bean = infoMaterialStatisticProvider.getOrCreate(materialId);
        boolean isFavorite = bean.isFavorite();
        bean.setFavorite(!isFavorite);
        // The bean is marked as changed so that the sync that follows sends it to the server.
        bean.setChanged(true);
        infoMaterialStatisticProvider.addObject(bean);
        // The sync starts at once, and its result is ignored through the empty listener.
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * Check if it is new material
     *
     * @param materialId - material id
     * @return true - if material is new, else return false
     */
    public boolean isNew(int materialId) {
        return infoMaterialStatisticProvider.isNew(materialId);
    }

    /**
     * Check if material is favorite
     *
     * @param materialId -  materials id
     * @return true - if material is favorite, else return false
     */
    public boolean isFavorite(int materialId) {
        return infoMaterialStatisticProvider.isFavorite(materialId);
    }

    /**
     * Create properly ordered subcategories and materials in map, where key is subcategory, value is list materials
     *
     * @param mixedList list of searchable items; only materials are taken
     * @return subcategories and materials in map
     */
    public Map<InfoSubCategoryBean, List<InfoMaterialBean>> formMapWithSubcategoriesAndMaterials(List<? extends Searchable> mixedList) {
        Map<InfoSubCategoryBean, List<InfoMaterialBean>> items = new LinkedHashMap<>();
        List<InfoMaterialBean> infoMaterialBeans = new ArrayList<>();
        for (Searchable item : mixedList) {
            // Items that are not materials, such as subcategories in mixed search results, are
            // dropped.
            if (item instanceof InfoMaterialBean) {
                infoMaterialBeans.add((InfoMaterialBean) item);
            }
        }

        for (InfoMaterialBean infoMaterialBean : infoMaterialBeans) {
            InfoSubCategoryBean bean = infoMaterialBean.getSubcategory();
            List<InfoMaterialBean> materials = items.get(bean);
            if (materials == null) {
                materials = new ArrayList<>();
            }
            materials.add(infoMaterialBean);
            Collections.sort(materials, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
            items.put(bean, materials);
        }

        return sortedMap(items);
    }

    /**
     * Create list with subcategories and their materials (not nested)
     *
     * @param map with subcategories and materials
     * @return list with subcategories and materials
     */
    public List<Searchable> formListFromMap(Map<InfoSubCategoryBean, List<InfoMaterialBean>> map) {
        List<Searchable> list = new LinkedList<>();
        for (Map.Entry<InfoSubCategoryBean, List<InfoMaterialBean>> entry : map.entrySet()) {
            // Groups with a null or empty list are skipped, so no header appears without items;
            // the result is flat, with each subcategory followed by its materials.
            if (entry.getValue() != null && entry.getValue().size() > 0) {
                list.add(entry.getKey());
                list.addAll(entry.getValue());
            }
        }

        return list;
    }

    /**
     * Get the number of new favorite materials
     *
     * @param id - id passed to the statistic provider
     * @return the number of new favorite materials
     */
    int getCountIsNewFavorite(int id) {
        return infoMaterialStatisticProvider.getCountIsNewFavorite(id);
    }

    /**
     * Get the number of new materials by parent id
     *
     * @param parentId - parent id
     * @return the number of new materials
     */
    int getCountIsNewAll(int parentId) {
        return infoMaterialStatisticProvider.getCountNewMaterialByParentId(parentId);
    }

    public Single<String> getExternalLink(String url, boolean useWebView){
        return adaptationLinkProvider.get(url, useWebView);
    }

    /**
     * Method sets isNew == false and date == current date if the date is not set yet
     * @param materialId - material id
     */
    void updateIsNew(int materialId) {
        InfoMaterialStatisticBean bean = infoMaterialStatisticProvider.getOrCreate(materialId);
        boolean isNew = bean.isNew();
        // A date of 0 means the material has never been opened.
        boolean isFirstStart = (bean.getDate() == 0);

        if (isNew) {
            infoIsNewProvider.addMaterial(materialId);
            bean.setNew(false);
        }

        if (isFirstStart) {
            // The first open time is set only once and never overwritten later.
            bean.setDate(System.currentTimeMillis());
        }

        // The bean is saved and synced only if something changed, so repeat opens cost nothing.
        if (isNew || isFirstStart) {
            bean.setChanged(true);

            infoMaterialStatisticProvider.addObject(bean);
            synchronizationService.sync(new EmptyUpdateListener());
        }
    }
}
