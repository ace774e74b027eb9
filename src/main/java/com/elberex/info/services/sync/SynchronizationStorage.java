/*
 * Writes synchronized info content into local storage and reads it back: categories,
 * subcategories, materials, a statistic row for each item, is-new records and an in-memory cache.
 * The save methods collect beans in small holder objects and write each list with one addList call
 * after the loop, bean list before statistic list. Parent links are looked up in rows that are
 * already stored, so categories must be saved before their subcategories and subcategories before
 * their materials; saveCategoriesAndInnerMaterials keeps that order. The update methods change
 * new, view-date and favorite flags on beans the caller supplies, and the delete methods remove an
 * item together with its statistic row.
 */
package com.elberex.info.services.sync;

import com.elberex.core.app.BaseApp;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.beans.local.InfoSubCategoryStatisticBean;
import com.elberex.info.data.beans.requests.get.InfoCategoryUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoMaterialUpdateBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO;
import com.elberex.info.data.beans.requests.get.dto.SubCategoryDTO;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.data.providers.InfoSubCategoryStatisticProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class SynchronizationStorage {

    private final InfoCategoryProvider categoryProvider;
    private final InfoSubCategoryProvider subCategoryProvider;
    private final InfoMaterialProvider materialProvider;
    private final InfoCategoryStatisticProvider categoryStatisticProvider;
    private final InfoSubCategoryStatisticProvider subCategoryStatisticProvider;
    private final InfoMaterialStatisticProvider materialStatisticProvider;
    private final InfoDataCache dataCache;
    private final InfoIsNewProvider infoIsNewProvider;

    SynchronizationStorage(InfoCategoryProvider categoryProvider,
                           InfoSubCategoryProvider subCategoryProvider,
                           InfoMaterialProvider materialProvider,
                           InfoCategoryStatisticProvider infoCategoryStatisticProvider,
                           InfoSubCategoryStatisticProvider infoSubCategoryStatisticProvider,
                           InfoMaterialStatisticProvider infoMaterialStatisticProvider,
                           InfoDataCache dataCache,
                           InfoIsNewProvider infoIsNewProvider) {
        this.categoryProvider = categoryProvider;
        this.subCategoryProvider = subCategoryProvider;
        this.materialProvider = materialProvider;
        this.categoryStatisticProvider = infoCategoryStatisticProvider;
        this.subCategoryStatisticProvider = infoSubCategoryStatisticProvider;
        this.materialStatisticProvider = infoMaterialStatisticProvider;
        this.dataCache = dataCache;
        this.infoIsNewProvider = infoIsNewProvider;
    }

    /**
     * Only the category table is checked, so stored subcategories or materials without categories
     * still count as empty.
     */
    public boolean isEmpty() {
        return categoryProvider.getList().size() == 0;
    }


    List<InfoMaterialStatisticBean> getLocalMaterialChangedStatistic() {
        return materialStatisticProvider.getChanged();
    }

    List<InfoCategoryStatisticBean> getLocalCategoriesStatistic() {
        return categoryStatisticProvider.getList();
    }

    /**
     * A missing row makes getObject return null, and the resulting NullPointerException is turned
     * into -1, which is below any non-negative updatedAt.
     */
    long getLocalCategoryUpdatedTime(int id) {
        try {
            return categoryProvider.getObject(id).getUpdatedAt();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Same -1 rule as for categories, applied to subcategory rows.
     */
    long getLocalSubCategoryUpdatedTime(int id) {
        try {
            return subCategoryProvider.getObject(id).getUpdatedAt();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Same -1 rule, applied to material rows.
     */
    long getLocalMaterialUpdatedTime(int id) {
        try {
            return materialProvider.getObject(id).getUpdatedAt();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * The deletes run in a fixed order inside one try block. If one throws SQLException, the
     * tables after it and the memory cache are left as they are, and the exception is only
     * printed.
     */
    void dropAll() {
        try {
            categoryProvider.deleteAll();
            subCategoryProvider.deleteAll();
            materialProvider.deleteAll();
            categoryStatisticProvider.deleteAll();
            subCategoryStatisticProvider.deleteAll();
            materialStatisticProvider.deleteAll();
            infoIsNewProvider.deleteAll();
            dataCache.clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the category row and its statistic, removes any queued CategoryDownloadable with the
     * same id from the download service taken from the application assembly. Subcategories and
     * materials of the category are not deleted here.
     */
    void deleteCategory(int categoryId) {
        categoryProvider.deleteObject(categoryId);
        categoryStatisticProvider.deleteObject(categoryId);
        DownloadServiceBinder downloadServiceBinder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
        CategoryDownloadable fromQueue = downloadServiceBinder.getDownloadableFromQueue(categoryId, CategoryDownloadable.class);
        if (fromQueue != null) {
            downloadServiceBinder.remove(fromQueue);
        }
    }

    void deleteSubCategory(int subCategoryId) {
        subCategoryProvider.deleteObject(subCategoryId);
        subCategoryStatisticProvider.deleteObject(subCategoryId);
    }

    void deleteMaterial(int materialId) {
        materialProvider.deleteObject(materialId);
        materialStatisticProvider.deleteObject(materialId);
    }

    /**
     * Categories are saved first so that saveSubCategories can find their parent rows. Categories
     * with isHtml other than 0 keep only their own row, and null subcategory or material lists are
     * skipped.
     */
    void saveCategoriesAndInnerMaterials(ArrayList<CategoryDTO> categories) {
        saveCategories(categories);
        for (CategoryDTO category : categories) {
            if (category.isHtml() == 0) {
                List<SubCategoryDTO> subCategories = category.getSubcategories();
                if (subCategories != null) {
                    saveSubCategories(subCategories, category.getId());
                    for (SubCategoryDTO subCategory : subCategories) {
                        List<MaterialDTO> materials = subCategory.getMaterials();
                        if (materials != null) {
                            saveMaterials(materials, subCategory.getId());
                        }
                    }
                }
            }
        }
    }


    /**
     * All categories are collected first and then written in two addList calls, one for beans and
     * one for statistics.
     */
    void saveCategories(List<CategoryDTO> categories) {
        TempCategories tempCategories = new TempCategories();
        for (CategoryDTO category : categories) {
            InfoCategoryBean prevCategory = categoryProvider.getObject(category.getId());
            // The flag after isNew is true only for a category already stored with an older
            // updatedAt and a non-null html. For example, stored 100 and incoming 200 with html
            // gives true, while incoming 100, or a category not yet stored, gives false. isNew
            // uses > 0 here but == 1 for the statistic, so a value of 2 makes the bean new and the
            // statistic not new.
            tempCategories.categoryBeanList.add(new InfoCategoryBean(category.getId(),
                    category.getTitle(),
                    category.getDescription(),
                    category.getHtml(),
                    category.getOrder(),
                    category.getUpdatedAt(),
                    category.getImage(),
                    category.isNew() > 0,
                    prevCategory != null && prevCategory.getUpdatedAt() < category.getUpdatedAt() && category.getHtml() != null,
                    category.getFullSize()
            ));
            // viewDate is multiplied by 1000L, so 1500 becomes 1500000; the long literal makes the
            // product a long.
            tempCategories.categoryStatisticBeanList.add(new InfoCategoryStatisticBean(
                    category.getId(),
                    category.isNew() == 1,
                    category.getViewDate() * 1000L
            ));
        }
        categoryProvider.addList(tempCategories.categoryBeanList);
        categoryStatisticProvider.addList(tempCategories.categoryStatisticBeanList);
    }

    /**
     * A positive parentId argument overrides the DTO's parent id. Otherwise the DTO's own parent
     * id is used, and if that is 0 or less, the category of the previously stored subcategory is
     * used. The DTO is changed in place through setParentId.
     */
    void saveSubCategories(List<SubCategoryDTO> subCategories, int parentId) {
        TempSubCategories tempSubCategories = new TempSubCategories();
        for (SubCategoryDTO subCategory : subCategories) {
            InfoCategoryBean category = null;
            if (parentId > 0) {
                category = categoryProvider.getObject(parentId);
                subCategory.setParentId(parentId);
            }

            if (subCategory.getParentId() <= 0) {
                InfoSubCategoryBean prev = subCategoryProvider.getObject(subCategory.getId());
                if (prev != null) {
                    category = prev.getCategory();
                }
            } else {
                category = categoryProvider.getObject(subCategory.getParentId());
            }

            // A subcategory whose category cannot be resolved is dropped without any error:
            // neither its bean nor its statistic row is written. The statistic row is linked to
            // the parent category's statistic row.
            if (category != null) {
                subCategory.setParentId(category.getId());
                tempSubCategories.subCategoryBeanList.add(new InfoSubCategoryBean(
                        subCategory.getId(), subCategory.getOrder(),
                        subCategory.getTitle(),
                        subCategory.getUpdatedAt(),
                        category
                ));

                tempSubCategories.subCategoryStatisticBeanList.add(new InfoSubCategoryStatisticBean(subCategory.getId(),
                        categoryStatisticProvider.getObject(subCategory.getParentId())
                ));
            }
        }
        subCategoryProvider.addList(tempSubCategories.subCategoryBeanList);
        subCategoryStatisticProvider.addList(tempSubCategories.subCategoryStatisticBeanList);
    }

    /**
     * Parent resolution follows saveSubCategories: the argument, then the DTO's parent id, then
     * the previously stored material's subcategory. The updated flag is true only when a stored
     * material has an older updatedAt. Materials with no resolvable subcategory are skipped, and
     * each statistic row is linked to the subcategory's statistic row.
     */
    void saveMaterials(List<MaterialDTO> materials, int subCategoryId) {
        TempMaterials tempMaterials = new TempMaterials();
        for (MaterialDTO material : materials) {
            InfoSubCategoryBean subcategory = null;
            if (subCategoryId > 0) {
                subcategory = subCategoryProvider.getObject(subCategoryId);
                material.setParentId(subCategoryId);
            }
            InfoMaterialBean prevMaterial = materialProvider.getObject(material.getId());

            if (material.getParentId() <= 0) {
                if (prevMaterial != null) {
                    subcategory = prevMaterial.getSubcategory();
                }
            } else {
                subcategory = subCategoryProvider.getObject(material.getParentId());
            }
            if (subcategory != null) {
                material.setParentId(subcategory.getId());
                tempMaterials.materialBeanList.add(new InfoMaterialBean(material, prevMaterial != null && prevMaterial.getUpdatedAt() < material.getUpdatedAt(), subcategory));
                tempMaterials.materialStatisticBeanList.add(new InfoMaterialStatisticBean(material.getId(),
                        material.getViewDate() * 1000L,
                        material.isFavorite() == 1,
                        material.isNew() == 1,
                        subCategoryStatisticProvider.getObject(material.getParentId())
                ));
            }
        }
        materialProvider.addList(tempMaterials.materialBeanList);
        materialStatisticProvider.addList(tempMaterials.materialStatisticBeanList);
    }

    List<InfoCategoryBean> getLocalCategories() {
        return categoryProvider.getList();
    }

    List<InfoSubCategoryBean> getLocalSubCategories() {
        return subCategoryProvider.getList();
    }

    List<InfoMaterialBean> getLocalMaterials() {
        return materialProvider.getList();
    }


    /**
     * Only updates whose id appears in categoryBeans are applied; the rest are ignored.
     * getOrCreate supplies a statistic row even when none is stored, and the new flag is set on
     * both the bean and the statistic before both lists are written.
     */
    void saveCategoryUpdates(List<InfoCategoryBean> categoryBeans, List<InfoCategoryUpdateBean> getCategoryUpdateBeans) {
        List<InfoCategoryBean> updatedCategoryBeans = new ArrayList<>();
        List<InfoCategoryStatisticBean> updatedCategoryStatisticBeans = new ArrayList<>();
        for (InfoCategoryUpdateBean updateCategory : getCategoryUpdateBeans) {
            InfoCategoryBean category = getCategory(categoryBeans, updateCategory.getId());
            if (category != null) {
                InfoCategoryStatisticBean stat = categoryStatisticProvider.getOrCreate(updateCategory.getId());
                category.setNew(updateCategory.isNew() == 1);
                stat.setNew(updateCategory.isNew() == 1);
                stat.setViewDate(updateCategory.getViewDate());
                updatedCategoryBeans.add(category);
                updatedCategoryStatisticBeans.add(stat);
            }
        }
        categoryProvider.addList(updatedCategoryBeans);
        categoryStatisticProvider.addList(updatedCategoryStatisticBeans);
    }

    /**
     * Linear search that returns the first bean with a matching id, or null when none matches.
     */
    public InfoCategoryBean getCategory(List<InfoCategoryBean> categoryBeans, int id) {
        for (InfoCategoryBean category : categoryBeans) {
            if (category.getId() == id) {
                return category;
            }
        }
        return null;
    }

    /**
     * Works like saveCategoryUpdates, but only the statistic's new, date and favorite values
     * change; the material bean is saved again unchanged.
     */
    void saveMaterialUpdates(List<InfoMaterialBean> materialBeans, List<InfoMaterialUpdateBean> materialUpdateBeans) {
        List<InfoMaterialBean> updatedMaterials = new ArrayList<>();
        List<InfoMaterialStatisticBean> updatedMaterialStatistic = new ArrayList<>();
        for (InfoMaterialUpdateBean updateMaterial : materialUpdateBeans) {
            InfoMaterialBean material = getMaterial(materialBeans, updateMaterial.getId());
            if (material != null) {
                InfoMaterialStatisticBean stat = materialStatisticProvider.getOrCreate(updateMaterial.getId());
                stat.setNew(updateMaterial.isNew() == 1);
                stat.setDate(updateMaterial.getViewDate());
                stat.setFavorite(updateMaterial.isFavorite() == 1);
                updatedMaterials.add(material);
                updatedMaterialStatistic.add(stat);
            }
        }
        materialProvider.addList(updatedMaterials);
        materialStatisticProvider.addList(updatedMaterialStatistic);
    }

    public InfoMaterialBean getMaterial(List<InfoMaterialBean> materialBeans, int id) {
        for (InfoMaterialBean infoMaterialBean : materialBeans) {
            if (infoMaterialBean.getId() == id) {
                return infoMaterialBean;
            }
        }
        return null;
    }

    public void clearChangedMaterials() {
        materialStatisticProvider.clearChanged();
    }

    public void dropMemoryCache() {
        dataCache.clear();
    }

    /**
     * Returns whatever the is-new provider reports as changed.
     */
    public List<IsNewDto> getIsNewChanges() {
        return infoIsNewProvider.getIsNewChanges();
    }

    /**
     * Collects the materials of every subcategory whose category has a non-null html;
     * subcategories with no category are skipped.
     */
    public List<InfoMaterialBean> getMaterialsInHtml() {
        List<InfoMaterialBean> materials = new ArrayList<>();
        List<InfoSubCategoryBean> subcategories = subCategoryProvider.getList();
        for (InfoSubCategoryBean subCategory : subcategories) {
            if (subCategory.getCategory() != null && subCategory.getCategory().getHtml() != null) {
                materials.addAll(materialProvider.getMaterialListWithParentId(subCategory.getId()));
            }
        }
        return materials;
    }

    /**
     * Clears only the is-new records; an SQLException is printed and not passed on.
     */
    public void dropIsNewBeans() {
        try {
            infoIsNewProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the two lists that saveCategories fills before the batch write.
     */
    private class TempCategories {
        List<InfoCategoryBean> categoryBeanList = new ArrayList<>();
        List<InfoCategoryStatisticBean> categoryStatisticBeanList = new ArrayList<>();
    }

    /**
     * Holds the two lists that saveSubCategories fills before the batch write.
     */
    private class TempSubCategories {
        List<InfoSubCategoryBean> subCategoryBeanList = new ArrayList<>();
        List<InfoSubCategoryStatisticBean> subCategoryStatisticBeanList = new ArrayList<>();
    }

    /**
     * Holds the two lists that saveMaterials fills before the batch write.
     */
    private class TempMaterials {
        List<InfoMaterialBean> materialBeanList = new ArrayList<>();
        List<InfoMaterialStatisticBean> materialStatisticBeanList = new ArrayList<>();
    }
}
