/*
 * Synchronizes the info section (categories, subcategories and materials) as a state handler of
 * the base sync FSM, passing one SyncState payload from step to step. sendData uploads local view
 * statistics, favorites and is-new flags, and records ids whose view upload failed into the
 * payload's change maps. receiveUpdates reads those maps together with the server's update times:
 * it deletes local rows the server no longer lists and fetches by id anything newer or flagged.
 * receiveAllData instead replaces the whole local store with the validated full tree. Failures are
 * carried in the payload through the createPayloadWith* methods and printed by the error handlers.
 */
package com.elberex.info.services.sync;

import com.elberex.core.data.MaterialChange;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.get.InfoAllDataUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoByIdRequestBean;
import com.elberex.info.data.beans.requests.get.InfoCategoryUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoMaterialUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoSubCategoriesUpdateBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO;
import com.elberex.info.data.beans.requests.get.dto.SubCategoryDTO;
import com.elberex.info.data.beans.requests.send.MaterialFavorite;
import com.elberex.info.data.beans.requests.send.ViewInfo;
import com.elberex.info.services.api.InfoApiInteractorServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoStateHandler extends BaseStateHandler<SyncState> {

    /**
     * The local store, read for statistics and current rows and written by every receive path.
     */
    private final SynchronizationStorage storage;
    private final InfoApiInteractorServiceInterface api;
    private final IsNewService isNewService;
    /**
     * The three validators are used both when cleaning the full download and when filtering items
     * fetched by id.
     */
    private final Validator<CategoryDTO> categoryValidator;
    private final Validator<SubCategoryDTO> subCategoryValidator;
    private final Validator<MaterialDTO> materialValidator;

    public InfoStateHandler(AppEventBus appEventBus,
                            SynchronizationStorage storage,
                            InfoApiInteractorServiceInterface api,
                            IsNewService isNewService) {
        super(appEventBus);
        this.storage = storage;
        this.api = api;
        this.isNewService = isNewService;
        // Each validator gets exactly one ReflectiveClassChecker bound to its DTO class. An item
        // that fails the check is not saved.
        categoryValidator = new Validator<>();
        categoryValidator.addChecker(new ReflectiveClassChecker<>(CategoryDTO.class));
        subCategoryValidator = new Validator<>();
        subCategoryValidator.addChecker(new ReflectiveClassChecker<>(SubCategoryDTO.class));
        materialValidator = new Validator<>();
        materialValidator.addChecker(new ReflectiveClassChecker<>(MaterialDTO.class));
    }

    @Override
    protected long getTimeoutBetweenSyncs() {
        // No minimum pause is requested between syncs.
        return 0;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(SyncState payloadState) {
        // Only whether the storage is empty matters here; the payload argument is ignored.
        return storage.isEmpty();
    }

    @Override
    public SyncState createPayload() {
        // A fresh payload has both flags false, an empty material change map, an empty category
        // change map, and no send or receive exception.
        return new SyncState(false, false, new HashMap<>(), new HashMap<>(), null, null);
    }

    @Override
    protected SyncState createPayloadWithSendException(SyncState payloadState, Exception sendException) {
        // The copy keeps the flags, both change maps and any receive exception, and replaces only
        // the send exception.
        return new SyncState(
                payloadState.isFavoritesSended(),
                payloadState.isViewsSended(),
                payloadState.getChanges(),
                payloadState.getCategoryChanges(),
                sendException,
                payloadState.getReceiveException()
        );
    }

    @Override
    protected SyncState createPayloadWithReceiveException(SyncState payloadState, Exception exception) {
        // The mirror of the method above: only the receive exception is replaced.
        return new SyncState(
                payloadState.isFavoritesSended(),
                payloadState.isViewsSended(),
                payloadState.getChanges(),
                payloadState.getCategoryChanges(),
                payloadState.getSendException(),
                exception
        );
    }

    @Override
    protected SyncState sendData(SyncState payloadState) throws
            UpdateException,
            MaintenanceException,
            RequestException,
            SyncDoneException {
        // A category or material view is queued only if its date is positive, so entries with a
        // date of 0 or less are not reported as views.
        List<ViewInfo> categoriesToCalc = new ArrayList<>();

        List<ViewInfo> materialsToCalc = new ArrayList<>();
        List<MaterialFavorite> favorites = new ArrayList<>();

        for (InfoCategoryStatisticBean category : storage.getLocalCategoriesStatistic()) {
            if (category.getViewDate() > 0) {
                categoriesToCalc.add(new ViewInfo(category));
            }
        }
        for (InfoMaterialStatisticBean material : storage.getLocalMaterialChangedStatistic()) {
            if (material.getDate() > 0) {
                materialsToCalc.add(new ViewInfo(material));
            }

            // Every changed material becomes a favorite entry whatever its view date. A material
            // with date 0 is skipped for views but still sent here.
            favorites.add(new MaterialFavorite(material));
        }
        // The view request is skipped when both lists are empty. For example, one category and one
        // material, both with date 0, send no views, but one favorite is still sent.
        if (categoriesToCalc.size() > 0 || materialsToCalc.size() > 0) {
            InfoSendViewedRequestBean.InfoCategoryAndMaterialViewedBean response = callAsyncAndWaitCompletion(this.api.sendInfoView(categoriesToCalc, materialsToCalc));

            if (response != null) {
                if (response.categories != null) {
                    for (ViewInfo viewInfo : response.categories) {
                        // 5302 means the item no longer exists on the server
                        if (viewInfo.isError() && viewInfo.error.code != 5302) {
                            // Any other error puts the id into the category change map with true
                            // as the second argument, which receiveUpdates reads as
                            // getNeedUpdate(). The third argument keeps an earlier delete flag.
                            // For example, id 12 with no entry becomes (12, true, false); an entry
                            // that had the delete flag becomes (12, true, true).
                            MaterialChange old = payloadState.getCategoryChanges().get(viewInfo.getId());
                            MaterialChange newChange = old == null
                                    ? new MaterialChange(viewInfo.getId(), true, false)
                                    : new MaterialChange(viewInfo.getId(), true, old.getNeedDelete());
                            payloadState.getCategoryChanges().put(viewInfo.getId(), newChange);
                        }
                    }
                }
                if (response.materials != null) {
                    for (ViewInfo viewInfo : response.materials) {
                        // The same rule applies to material views, which are keyed into the
                        // material map from getChanges().
                        if (viewInfo.isError() && viewInfo.error.code != 5302) {
                            MaterialChange old = payloadState.getChanges().get(viewInfo.getId());
                            MaterialChange newChange = old == null
                                    ? new MaterialChange(viewInfo.getId(), true, false)
                                    : new MaterialChange(viewInfo.getId(), true, old.getNeedDelete());
                            payloadState.getChanges().put(viewInfo.getId(), newChange);
                        }
                    }
                }
            }
        }

        if (favorites.size() > 0) {
            // The favorites reply is not inspected; only a thrown exception interrupts the send.
            callAsyncAndWaitCompletion(api.sendFavoriteInfo(favorites));
        }

        // This runs only after both requests returned. If either call throws, the changed
        // statistics are kept for the next attempt.
        storage.clearChangedMaterials();
        List isNew = storage.getIsNewChanges();
        if (isNew.size() > 0) {
            // Pending is-new changes go through IsNewService under the key "info", with
            // storage::dropIsNewBeans handed over as the callback.
            this.isNewService.send("info", isNew, storage::dropIsNewBeans);
        }

        // The same payload object is returned, carrying whatever ids the view errors added to its
        // maps.
        return payloadState;
    }

    @Override
    protected SyncState receiveAllData(SyncState payloadState) throws MaintenanceException, UpdateException, RequestException {

        // The tree is fetched and cleaned before dropAll. A failing request throws first, so the
        // old local data stays untouched.
        ArrayList<CategoryDTO> info = callAsyncAndWaitCompletion(api.getInfo());
        validateAndRemoveInvalid(info);

        storage.dropAll();
        storage.saveCategoriesAndInnerMaterials(info);

        return payloadState;
    }

    @Override
    protected SyncState receiveUpdates(SyncState payloadState) throws
            MaintenanceException,
            UpdateException,
            RequestException {
        // The storage's memory cache is cleared before any local lists or updates are read below.
        storage.dropMemoryCache();
        InfoAllDataUpdateBean updates = callAsyncAndWaitCompletion(api.getUpdatesInfo());
        List<Integer> categoriesToAdd = new ArrayList<>();
        List<Integer> subCategoriesToAdd = new ArrayList<>();
        List<Integer> materialsToAdd = new ArrayList<>();

        List<Integer> categoriesToDelete = new ArrayList<>();
        List<Integer> subCategoriesToDelete = new ArrayList<>();
        List<Integer> materialsToDelete = new ArrayList<>();

        // Flags recorded by sendData are merged first. One id can land in both the delete list and
        // the add list.
        for (Map.Entry<Integer, MaterialChange> changes : payloadState.getCategoryChanges().entrySet()) {
            if (changes.getValue().getNeedDelete()) {
                categoriesToDelete.add(changes.getKey());
            }
            if (changes.getValue().getNeedUpdate()) {
                categoriesToAdd.add(changes.getKey());
            }
        }
        for (Map.Entry<Integer, MaterialChange> changes : payloadState.getChanges().entrySet()) {
            if (changes.getValue().getNeedDelete()) {
                materialsToDelete.add(changes.getKey());
            }
            if (changes.getValue().getNeedUpdate()) {
                materialsToAdd.add(changes.getKey());
            }
        }

        // These snapshots, taken before any delete or save, serve for the update-time lookups and
        // are passed to the save*Updates calls.
        List<InfoCategoryBean> localCategories = storage.getLocalCategories();
        List<InfoSubCategoryBean> localSubCategories = storage.getLocalSubCategories();
        List<InfoMaterialBean> localMaterials = storage.getLocalMaterials();

        // Не обновленный, но не удаленный материалы отмечаем для удаления
        for (InfoCategoryBean category : localCategories) {
            categoriesToDelete.add(category.getId());
        }
        for (InfoSubCategoryBean subCategory : localSubCategories) {
            subCategoriesToDelete.add(subCategory.getId());
        }
        for (InfoMaterialBean material : localMaterials) {
            materialsToDelete.add(material.getId());
        }

        // If the response has no category list, nothing is unmarked, so every local category is
        // deleted. Subcategories and materials below work the same way.
        if (updates.getCategories() != null) {
            for (InfoCategoryUpdateBean categoryUpdate : updates.getCategories()) {
                // The cast selects List.remove(Object) instead of remove(int index), which would
                // treat the id as a position. remove(Object) drops only the first occurrence, so
                // an id also added from the payload's delete flags stays in the list once.
                categoriesToDelete.remove((Integer) categoryUpdate.getId());
                // An unknown id yields -1, so a server item that is new to the device gets
                // fetched. A local updatedAt of 100 against a server value of 150 is fetched;
                // equal values are not.
                if (getLocalCategoryUpdatedTime(categoryUpdate.getId(), localCategories) < categoryUpdate.getUpdatedAt()) {
                    categoriesToAdd.add(categoryUpdate.getId());
                }
            }
            storage.saveCategoryUpdates(localCategories, updates.getCategories());
        }

        if (updates.getSubcategories() != null) {
            for (InfoSubCategoriesUpdateBean subCategoryUpdate : updates.getSubcategories()) {
                subCategoriesToDelete.remove((Integer) subCategoryUpdate.getId());
                if (getLocalSubCategoryUpdatedTime(subCategoryUpdate.getId(), localSubCategories) < subCategoryUpdate.getUpdatedAt()) {
                    subCategoriesToAdd.add(subCategoryUpdate.getId());
                }
            }
        }

        if (updates.getMaterials() != null) {
            for (InfoMaterialUpdateBean materialUpdate : updates.getMaterials()) {
                materialsToDelete.remove((Integer) materialUpdate.getId());
                if (getLocalMaterialUpdatedTime(materialUpdate.getId(), localMaterials) < materialUpdate.getUpdatedAt()) {
                    materialsToAdd.add(materialUpdate.getId());
                }
            }
            storage.saveMaterialUpdates(localMaterials, updates.getMaterials());
        }

        // Deletes run before the by-id fetch, so an id in both lists is removed and then saved
        // again from the fresh response.
        for (Integer category : categoriesToDelete) {
            storage.deleteCategory(category);
        }

        for (Integer subCategory : subCategoriesToDelete) {
            storage.deleteSubCategory(subCategory);
        }

        for (Integer material : materialsToDelete) {
            storage.deleteMaterial(material);
        }

        // One combined request is made whenever any list is non-empty, even if the other two lists
        // are empty.
        if ((categoriesToAdd.size() + subCategoriesToAdd.size() + materialsToAdd.size()) > 0) {
            InfoByIdRequestBean byIdsResponse = callAsyncAndWaitCompletion(api.getInfoForIds(categoriesToAdd, subCategoriesToAdd, materialsToAdd));

            if (byIdsResponse.getCategories() != null) {
                List<CategoryDTO> toSave = new ArrayList<>();
                for (CategoryDTO category : byIdsResponse.getCategories()) {
                    // Items that fail validation are skipped here. Unlike the full download, no
                    // storage delete is issued for them.
                    if (categoryValidator.checkValid(category).isValid) {
                        toSave.add(category);
                    }
                }
                storage.saveCategories(toSave);
            }

            if (byIdsResponse.getSubcategories() != null) {
                List<SubCategoryDTO> toSave = new ArrayList<>();
                for (SubCategoryDTO subCategory : byIdsResponse.getSubcategories()) {
                    if (subCategoryValidator.checkValid(subCategory).isValid) {
                        toSave.add(subCategory);
                    }
                }
                storage.saveSubCategories(toSave, -1);
            }

            if (byIdsResponse.getMaterials() != null) {
                List<MaterialDTO> toSave = new ArrayList<>();
                for (MaterialDTO material : byIdsResponse.getMaterials()) {
                    if (materialValidator.checkValid(material).isValid) {
                        toSave.add(material);
                    }
                }
                storage.saveMaterials(toSave, -1);
            }
        }

        // As the last step, after the new items are saved, every material that
        // storage.getMaterialsInHtml() reports is deleted.
        for (InfoMaterialBean material : storage.getMaterialsInHtml()) {
            storage.deleteMaterial(material.getId());
        }

        return payloadState;
    }

    @Override
    protected SyncState handleSendErrors(SyncState payloadState) {
        // The stored send exception is printed, and null is returned instead of a payload.
        payloadState.getSendException().printStackTrace();
        return null;
    }

    @Override
    protected SyncState handleReceiveErrors(SyncState payloadState) {
        // The receive exception is handled the same way: it is printed and null is returned.
        payloadState.getReceiveException().printStackTrace();
        return null;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Linear scan by id. The result -1 for an absent id is below any update time of 0 or more, so
     * an absent item always counts as outdated.
     */
    private long getLocalCategoryUpdatedTime(int id, List<InfoCategoryBean> categories) {
        for (InfoCategoryBean category : categories) {
            if (category.getId() == id) {
                return category.getUpdatedAt();
            }
        }
        return -1;
    }

    /**
     * Subcategory version of the lookup above, with the same -1 result when the id is absent.
     */
    private long getLocalSubCategoryUpdatedTime(int id, List<InfoSubCategoryBean> categories) {
        for (InfoSubCategoryBean category : categories) {
            if (category.getId() == id) {
                return category.getUpdatedAt();
            }
        }
        return -1;
    }

    private long getLocalMaterialUpdatedTime(int id, List<InfoMaterialBean> materials) {
        for (InfoMaterialBean material : materials) {
            if (material.getId() == id) {
                return material.getUpdatedAt();
            }
        }
        return -1;
    }

    /**
     * Cleans the tree in place and top-down: an invalid node is removed from its list and its id
     * deleted from storage, while the children of a removed node are never visited. After each
     * remove, the index steps back because the next element shifts into the same slot. For
     * example, with [A invalid, B], A is removed at index 0, i goes to -1 and then 0, and B is
     * checked. A null list at any level is left as it is.
     */
    private void validateAndRemoveInvalid(ArrayList<CategoryDTO> categories) {
        if (categories != null) {

            for (int i = 0; i < categories.size(); i++) {
                CategoryDTO category = categories.get(i);
                if (!categoryValidator.checkValid(category).isValid) {
                    categories.remove(i);
                    storage.deleteCategory(category.getId());
                    i--;
                } else {
                    List<SubCategoryDTO> subs = category.getSubcategories();

                    if (subs != null) {
                        for (int j = 0; j < subs.size(); j++) {
                            SubCategoryDTO subcat = subs.get(j);
                            if (!subCategoryValidator.checkValid(subcat).isValid) {
                                subs.remove(j);
                                storage.deleteSubCategory(subcat.getId());
                                j--;
                            } else {
                                List<MaterialDTO> materials = subcat.getMaterials();

                                if (materials != null) {
                                    for (int k = 0; k < materials.size(); k++) {
                                        MaterialDTO material = materials.get(k);
                                        if (!materialValidator.checkValid(material).isValid) {
                                            materials.remove(k);
                                            storage.deleteMaterial(material.getId());
                                            k--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
