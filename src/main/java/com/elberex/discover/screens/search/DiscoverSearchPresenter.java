/*
 * Searches discover materials locally. When the screen first shows with no items, it loads every
 * category from local storage only, flattens their materials into one list sorted by descending
 * order, and shows it. Each query from the view filters that cached list by name and tags, and the
 * last query is kept so it can be restored when the menu is rebuilt. Closing the search goes back
 * through the router and clears the kept query.
 */
package com.elberex.discover.screens.search;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.StringUtils;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.actions.LikeAction;
import com.elberex.discover.actions.ViewAction;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.screens.main.DiscoverCommonPresenter;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class DiscoverSearchPresenter extends DiscoverCommonPresenter<DiscoverSearchAndroidView> {
    /**
     * The last query received, or empty after closing. onOptionsMenuPrepared uses it to refill the
     * search field.
     */
    private String filter;
    /**
     * Every material from all categories, sorted. search filters from this list and never changes
     * it.
     */
    private List<DiscoverBean> actualList = new ArrayList<>();


    @Inject
    public DiscoverSearchPresenter(AppEventBus bus, AnalyticTracker tracker, @MainThread Scheduler mainThreadScheduler, NetworkStateProvider networkStateProvider, GetAllMaterialsAction loadAction, LikeAction likeAction, ViewAction viewAction) {
        super(bus, tracker, mainThreadScheduler, networkStateProvider, loadAction, likeAction, viewAction);
    }

    @Override
    public void showed() {
        // Screen name reported to analytics each time the screen appears.
        tracker.sendScreenName("\u0423\u0437\u043d\u0430\u0432\u0430\u0439_\u043f\u043e\u0438\u0441\u043a");
        // Loads only when the view is empty, so coming back to a filled screen does not reload or
        // reset what is shown.
        if (getView().getItemsCount() == 0) {
            // Reads local storage only, with no network request. The result is handled on the main
            // thread because it touches the view.
            loadAction.useLocalStorageOnly(true).execute().observeOn(mainThreadScheduler).subscribe(list -> {
                actualList = new ArrayList<>();
                for (DiscoverCategoryBean categoryBean : list) {
                    actualList.addAll(categoryBean.getDiscovers());
                }
                // Compares b to a, which gives descending order; for example, orders 1, 5 and 3
                // become 5, 3, 1.
                Collections.sort(actualList, (discoverBean, t1) -> Integer.compare(t1.getOrder(), discoverBean.getOrder()));
                // Checks the number of categories, not materials. No categories gives an empty
                // list.
                if (list.size() > 0) {
                    getView().refreshData(actualList);
                }else {
                    getView().refreshData(Collections.emptyList());
                }
            });
        }
    }

    @Override
    public boolean isFiltered() {
        return false;
    }

    public void search(String filter) {
        this.filter = filter;
        // Queries shorter than three characters show the whole list; for example, "ab" shows
        // everything and "abc" filters. These short queries send no analytics action.
        if (filter.length() < 3) {
            getView().refreshData(actualList);
            return;
        }
        tracker.sendAction("discover_search_btn");
        List<DiscoverBean> filteredList = new ArrayList<>();
        for (DiscoverBean discoverBean : actualList) {
            // The query is lowercased once per item here and matched against lowercased names and
            // tags, so matching ignores case.
            if (isMatchFilter(discoverBean, filter.toLowerCase())) {
                filteredList.add(discoverBean);
            }
        }
        getView().refreshData(filteredList);
    }

    private boolean isMatchFilter(DiscoverBean discoverBean, String filter) {
        // A material with no name counts as a match without any tag check.
        boolean isMatch = discoverBean.getName() == null ? true : discoverBean.getName().toLowerCase().contains(filter);
        for (String tag : discoverBean.getTags()) {
            // Returns on the first match. If the name already matched, the first tag returns true.
            // With no tags, the result is the name check alone.
            isMatch |= tag.toLowerCase().contains(filter);
            if (isMatch) return true;
        }
        return isMatch;
    }

    public void closeSearchScreen() {
        // Navigates back first, then clears the query, so a later menu rebuild does not put the
        // old text back.
        getRouter().back();
        filter = "";
    }

    public void onOptionsMenuPrepared() {
        // Restores the text only when a query was kept, such as after the menu is rebuilt while
        // the screen stays open.
        if (!StringUtils.isEmpty(filter)) {
            getView().setQuery(filter);
        }
    }
}
