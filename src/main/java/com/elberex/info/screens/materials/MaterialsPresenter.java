/*
 * Runs a screen that lists materials grouped by subcategory in expandable groups. On showed(),
 * when the arguments ask for an update, it registers itself as the load callback and starts one
 * sync. It then builds the subcategory-to-materials map from the arguments, hands it to the view
 * and subscribes to the event bus; hided() undoes the subscriptions and drops the callback. When
 * loading finishes, onDataLoaded() calls materialProcessCall(), which rebuilds the map; a SyncDone
 * event triggers a refresh. Clicks open details, search or an external link through the router,
 * carrying the current map, offset and expanded groups along.
 */
package com.elberex.info.screens.materials;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoEvents;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.screens.FavoriteListener;
import com.elberex.info.screens.material_search.SearchPresenter;
import com.elberex.info.services.MaterialProcessCallback;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.keyvaluestore.KeyValueStore;

import io.reactivex.Scheduler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MaterialsPresenter extends BaseDetailsPresenter<InfoRouter, AbstractMaterialsView, MaterialsInteractor, MaterialsArguments> implements AppEventListener, MaterialProcessCallback {

    /**
     * Material highlighted in the list, taken from the arguments in viewCreated() and updated on
     * click; -1 matches no material.
     */
    protected int selectedMaterialId = -1;
    protected Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials = new HashMap<>();
    private final AppEventBus eventBus;
    private final AnalyticTracker tracker;
    private final boolean isTablet;
    private final InfoSynchronizationService synchronizationService;
    private final KeyValueStore store;
    /**
     * Index from which setData() looks for new materials in each group, read from the
     * configuration's maximum visible item count.
     */
    private int minimalVisibleItems;
    /**
     * Guards receiveData() so that only one sync runs at a time; both sync outcomes reset it.
     */
    private boolean syncStarted = false;
    private InfoCategoryBean category;
    /**
     * Set only by showed() when the arguments ask for an update, and cleared in hided(), so a late
     * load result does not rebuild a hidden screen.
     */
    private MaterialProcessCallback materialProcessCallback;
    private final FavoriteListener favoriteListener;

    @Inject
    public MaterialsPresenter(AppEventBus eventBus,
                              AnalyticTracker tracker,
                              @IsTablet boolean isTablet,
                              InfoSynchronizationService synchronizationService,
                              ConfigurationManager manager,
                              KeyValueStore store,
                              @MainThread Scheduler scheduler) {
        super(scheduler, manager);
        this.eventBus = eventBus;
        this.tracker = tracker;
        this.isTablet = isTablet;
        this.synchronizationService = synchronizationService;
        this.store = store;
        minimalVisibleItems = manager.getMaxVisibleItems();
        // Refreshes just the changed row, by material id, when a favorite flag changes.
        favoriteListener = new FavoriteListener() {
            @Override
            public void onFavoriteChanged(final int materialId, final boolean favorite) {
                MaterialsPresenter.this.getView().refreshItemById(materialId);
            }
        };
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        selectedMaterialId = getArguments().materialId;
    }

    @Override
    public void hided() {
        // Mirrors showed(), which adds both listeners, so each show/hide cycle leaves the bus as
        // it found it.
        eventBus.removeListener(favoriteListener);
        materialProcessCallback = null;
        eventBus.removeListener(this);
    }

    @Override
    public void showed() {
        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43781));
        // The callback is registered before the sync starts, so it is already set when
        // onDataLoaded() runs.
        if (getArguments().needUpdate) {
            registerMaterialLoad(this);
            receiveData();
        }
        initFromArguments();
        eventBus.addListener(this);
        eventBus.addListener(favoriteListener);
        super.showed();
    }

    private void registerMaterialLoad(final MaterialProcessCallback materialProcessCallback) {
        this.materialProcessCallback = materialProcessCallback;
    }

    @Override
    public void onEvent(final AppEvent event) {
        if (event instanceof CoreEvents.SyncDone) {
            onRefreshClick();
        }
    }

    /**
     * Reports whether there is data to show: true when the category exists but no materials are
     * loaded yet, when materials are present, or for the special ids below.
     */
    @Override
    protected boolean loadData() {
        getView().invalidateOptionsMenu();
        category = getInteractor().getCategoryById(getArguments().categoryId);
        if (category != null && materials.isEmpty()) {
            return true;
        }
        // Special (negative) categories count as loaded even without materials
        return (materials != null && !materials.isEmpty()) || (getArguments().categoryId == -100) || (getArguments().categoryId == -400 || getArguments().categoryId == -200 || getArguments().categoryId == -300);
    }

    @Override
    protected void receiveData() {
        if (!syncStarted) {
            syncStarted = true;
            getView().fadeInProgress();
            // Both callbacks clear syncStarted before reporting the result, so a sync that fails
            // can be retried.
            synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
                @Override
                public void onEndUpdate() {
                    eventBus.fireEvent(new CoreEvents.IsNewChanged(43781));
                    syncStarted = false;
                    onReceiveSuccess();
                    getView().fadeOutProgress();
                }

                @Override
                public void onError(Exception e) {
                    syncStarted = false;
                    onReceiveFailed();
                    getView().fadeOutProgress();
                    getView().showNoNetworkToast();
                }
            });
        }
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        if (materialProcessCallback != null) materialProcessCallback.materialProcessCall();
        // A category that carries HTML is shown as an interactive catalog, which replaces this
        // screen.
        if (category != null && category.getHtml() != null) {
            getRouter().replaceInteractiveCatalogScreen(category.getId());
        }
    }

    /**
     * Positive ids use the map passed in the arguments when it is non-empty, otherwise they load
     * the category, and they restore the expanded groups and scroll offset. Among the other ids,
     * -400 loads all materials, -100 loads favorites, and any other id gives an empty map.
     */
    protected void initFromArguments() {
        if (getArguments().categoryId > 0) {
            if (getArguments().materials != null && getArguments().materials.size() > 0) {
                materials = getArguments().materials;
            } else {
                materials = getInteractor().getSubCategoriesAndMaterialsInCategory(getArguments().categoryId);
            }
            if (getArguments().expanded.size() != 0)
                getView().setExpanded(getArguments().expanded);
            if (getArguments().offset != 0)
                getView().setOffset(getArguments().offset);
        } else {
            switch (getArguments().categoryId) {
                case -400:
                    materials = getInteractor().getSubCategoriesAndMaterials();
                    break;
                case -100:
                    tracker.sendScreenName("Информация_избранное");
                    materials = getInteractor().getFavoriteItems();
                    break;
                default:
                    materials = new HashMap<>();
                    if (getArguments().categoryId > 0) {
                        tracker.sendScreenName("Информация_список_материалов");
                        materials = getInteractor().getSubCategoriesAndMaterialsInCategory(getArguments().categoryId);
                    }
            }
        }
        setData(materials);
        // A single group is expanded right away, since there is nothing else to choose.
        if (materials.size() == 1)
            getView().expandGroup(0);
        if (!isTablet) {
            getTitle();
        }
    }

    /**
     * Wraps each subcategory with a flag that is set if any material at or past
     * minimalVisibleItems is new. For example, with minimalVisibleItems 2 and five materials, only
     * indexes 2 to 4 are checked. A group with two or fewer items is never flagged. The
     * LinkedHashMap keeps the order in which the source map is iterated.
     */
    protected void setData(final Map<InfoSubCategoryBean, List<InfoMaterialBean>> data) {
        final Map<SubCategoryForView, List<InfoMaterialBean>> subCategories = new LinkedHashMap<>();
        for (final Map.Entry<InfoSubCategoryBean, List<InfoMaterialBean>> entry : data.entrySet()) {
            boolean hasNew = false;
            final List<InfoMaterialBean> list = entry.getValue();
            for (int i = minimalVisibleItems; i < list.size(); ++i) {
                if (isNew(list.get(i).getId())) {
                    hasNew = true;
                    break;
                }
            }
            subCategories.put(new SubCategoryForView(entry.getKey(), hasNew), list);
        }
        getView().setData(subCategories);
    }

    public void toggleFavorite(final InfoMaterialBean item, final int position) {
        tracker.sendAction("info_add_to_favorite_btn");
        getInteractor().toggleFavorite(item.getId());
        getView().refreshItem(position);
        // The favorite state is read back after the toggle, so listeners on the bus get the new
        // value.
        eventBus.fireEventOnUiThread(new InfoEvents.InfoFavoriteChanged(item.getId(), getInteractor().isFavorite(item.getId())));
    }

    /**
     * Search presenters always report 0. The favorites list (-100) counts new items among
     * favorites, and other lists count them over everything.
     */
    public int getIsNewCount(final int categoryId) {
        if (this instanceof SearchPresenter) {
            return 0;
        }
        if(getArguments().categoryId == -100){
            return getInteractor().getCountIsNewFavorite(categoryId);
        }
        return getInteractor().getCountIsNewAll(categoryId);
    }

    public void onBackPressed() {
        getView().hideSwitchLayout();
        getRouter().back();
    }

    public void onMaterialClick(final InfoMaterialBean bean) {
        if (bean.isLink()) {
            if (bean.getUrl() != null) {
                // Links are resolved asynchronously. An error shows the no-network toast, and a
                // null result does nothing. On success the item's new flag is updated and the link
                // is opened. The subscription is handed to addDisposable.
                addDisposable(getInteractor().getExternalLink(bean.getUrl(), bean.getUseIntegrationToken()).subscribe((s, throwable) -> {
                    if (throwable != null) {
                        getView().showNoNetworkToast();
                    } else if (s != null) {
                        getInteractor().updateIsNew(bean.getId());
                        getRouter().openLink(s);
                    }
                }));
            }
        } else {
            // The selection is stored before navigating, so the refreshAll() below redraws the
            // highlight.
            selectedMaterialId = bean.getId();
            tracker.sendAction("info_material_open_btn");
            getRouter().startMaterialDetailsScreen(getArguments().categoryId, bean.getId(), materials, getView().getOffset(), getView().getExpanded());
        }
        // Runs for both branches right away, before any link has been resolved.
        getView().refreshAll();
    }

    public boolean isNew(final int materialId) {
        return getInteractor().isNew(materialId);
    }

    public boolean isFavorite(final int materialId) {
        return getInteractor().isFavorite(materialId);
    }

    public void expandGroup(final int groupPosition) {
        getView().expandGroup(groupPosition);
    }

    public void collapseGroup(final int groupPosition) {
        getView().collapseGroup(groupPosition);
    }

    public boolean isSelected(final int id) {
        // Only tablets show a selected row.
        return isTablet && id == selectedMaterialId;
    }

    public void onSearchClick() {
        getRouter().startSearchScreen(getArguments().categoryId, selectedMaterialId, materials, getView().getOffset(), getView().getExpanded());
    }

    @Override
    public void materialProcessCall() {
        initFromArguments();
    }

    public String getTitle() {
        final InfoCategoryBean category = getInteractor().getCategoryById(getArguments().categoryId);
        if (category != null) {
            return category.getTitle();
        }
        return null;
    }

}
