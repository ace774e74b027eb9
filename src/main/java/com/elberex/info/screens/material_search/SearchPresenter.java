/*
 * Filters material lists for a search screen, built on top of MaterialsPresenter. The source map
 * held in materials is either the map passed in the screen arguments or, when searching all
 * folders, a map from the interactor that is loaded once and cached in all. onCheck switches
 * between these two sources and then reapplies the current query. onFilterChanged stores the query
 * and passes either the whole source map or, for queries of three or more characters, a map
 * rebuilt from the search matches to setData. While the screen is hidden, new query text is
 * ignored, but the last stored query is still reapplied.
 */
package com.elberex.info.screens.material_search;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.materials.MaterialsInteractor;
import com.elberex.info.screens.materials.MaterialsPresenter;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.searchable.SearchHelper;
import com.elberex.searchable.Searchable;

import io.reactivex.Scheduler;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Presenter for search fragment
 */
public class SearchPresenter extends MaterialsPresenter {

    /**
     * Search helper
     */
    private final SearchHelper searchHelper;

    /**
     * Search all
     */
    private boolean inAllFolders;

    /**
     * Last filter string
     */
    private String lastFilter;
    /**
     * Cache of every subcategory's materials, filled on the first all-folders search and reused
     * after that.
     */
    private Map<InfoSubCategoryBean, List<InfoMaterialBean>> all;
    private final AnalyticTracker tracker;
    /**
     * True between hided and showed. While set, onFilterChanged keeps the previous query instead
     * of storing new text.
     */
    private boolean isLockFilterChanges;

    @Inject
    public SearchPresenter(
            SearchHelper searchHelper,
            AppEventBus appEventBus,
            AnalyticTracker tracker,
            @IsTablet boolean isTablet,
            InfoSynchronizationService synchronizationService,
            ConfigurationManager configurationManager,
            KeyValueStore keyValueStore,
            @MainThread Scheduler mainThreadScheduler) {
        super(appEventBus, tracker, isTablet, synchronizationService, configurationManager, keyValueStore, mainThreadScheduler);
        this.tracker = tracker;
        this.lastFilter = "";

        this.searchHelper = searchHelper;
        // Matching ignores letter case, so "PDF" and "pdf" find the same materials.
        this.searchHelper.setFilteringIgnoreCase(true);
    }

    /**
     * Queries that are null or shorter than three characters return the unfiltered source map. For
     * example, "ab" shows everything, while "abc" flattens the map to a list, filters it, and
     * regroups the matches by subcategory.
     */
    private Map<InfoSubCategoryBean, List<InfoMaterialBean>> filterOrReturnAllData(String filter) {
        if (filter != null && filter.length() >= 3) {
            lastFilter = filter;
            List<Searchable> filterList = searchHelper.filterByOneString(getInteractor().formListFromMap(materials), lastFilter);
            return getInteractor().formMapWithSubcategoriesAndMaterials(filterList);
        } else {
            return materials;
        }
    }

    @Override
    protected void receiveData() {
        // Data is already present in the arguments or the interactor, so success is reported at
        // once without any loading.
        onReceiveSuccess();
    }


    @Override
    public void viewCreated() {
        super.viewCreated();
        // -400 is the id used when searching across all categories
        inAllFolders = getArguments().categoryId == -400;
    }

    @Override
    public void showed() {
        super.showed();
        this.isLockFilterChanges = false;
        tracker.sendScreenName("Поиск_по_информации");
        // Only a positive category id offers the all-folders switch; the -400 id and any other
        // non-positive id hide it.
        if (getArguments().categoryId > 0) {
            getView().showSwitchLayout();
        } else {
            getView().hideSwitchLayout();
        }
        // Reapplies the source choice and the stored query each time the screen is shown, so
        // returning to it restores the filtered list.
        onCheck(inAllFolders);
    }

    @Override
    public void hided() {
        super.hided();
        this.isLockFilterChanges = true;
    }

    @Override
    protected boolean loadData() {
        return true;
    }

    /**
     * Set checked all
     *
     * @param b check = true
     */
    public void onCheck(boolean b) {
        tracker.sendAction("info_search_in_all_categories_btn");
        inAllFolders = b;
        if (b) {
            // The interactor is queried only on the first switch to all folders; later switches
            // reuse the cached map.
            if (this.all == null) {
                this.all = getInteractor().getSubCategoriesAndMaterials();
            }
            materials = this.all;
        } else {
            materials = getArguments().materials;
        }
        onFilterChanged(lastFilter);
    }

    /**
     * Save filter string and show filtered list
     *
     * @param newText Filter string
     */
    public void onFilterChanged(String newText) {
        if (!isLockFilterChanges) {
            lastFilter = newText;
        }
        // Filtering runs even when the text was ignored, so a change of source from onCheck is
        // still applied with the stored query.
        Map<InfoSubCategoryBean, List<InfoMaterialBean>> data = filterOrReturnAllData(lastFilter);
        if (data != null) {
            setData(data);
        }
        tracker.sendAction("info_search_btn");
    }

    /**
     * Query options menu prepared. Update search query
     */
    public void onOptionsMenuPrepared() {
        if (!StringUtils.isEmpty(lastFilter)) {
            getView().setQuery(lastFilter);
        }
    }

    /**
     * Data changed
     *
     * @param isEmpty True - empty filtered list
     *                False - not empty filtered list
     */
    public void onDataChanged(boolean isEmpty) {
        // An empty result hides the details screen, and any other result shows it again.
        if (isEmpty) {
            getRouter().hideDetailsScreen();
        } else {
            getRouter().showDetailsScreen();
        }
    }
}
