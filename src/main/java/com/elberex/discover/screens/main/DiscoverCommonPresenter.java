/*
 * Drives the discovery list screens. On show it loads materials, flattens the categories into one
 * data list, keeps one filter tag per category, and renders through sortDataAndApplyToView. Like
 * and view clicks go through the injected actions, which change the bean in place, after which
 * only that row is redrawn. Network calls subscribe on io, deliver on the main-thread scheduler,
 * and are registered with addDisposable. Subclasses can override isFiltered so that new tags start
 * unchecked.
 */
package com.elberex.discover.screens.main;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.discover.DiscoverRouter;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.actions.LikeAction;
import com.elberex.discover.actions.ViewAction;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class DiscoverCommonPresenter<V extends DiscoverCommonAndroidView> extends ListPresenter<DiscoverRouter, V, Interactor, ScreenArguments> {

    /**
     * Sort modes accepted by sortDataAndApplyToView; any other value leaves the filtered list in
     * its collected order.
     */
    private static final int POPULARITY = 0;
    private static final int DATE = 1;
    private static final int RATING = 2;
    protected static final int BY_DEFAULT = 3;

    /**
     * Flat list of every loaded bean, the source for each filter pass; after a load it is sorted
     * by order, highest first.
     */
    protected List<DiscoverBean> data = new ArrayList<>();

    protected List<FilteredTag<DiscoverCategoryBean>> tags = new ArrayList<>();
    /**
     * Kept so that a refresh reapplies the user's last sort.
     */
    protected int lastSort = BY_DEFAULT;
    private final AppEventBus eventBus;

    protected final AnalyticTracker tracker;
    protected final Scheduler mainThreadScheduler;

    private final NetworkStateProvider networkStateProvider;

    protected final GetAllMaterialsAction loadAction;
    private final LikeAction likeAction;
    private final ViewAction viewAction;

    @Inject
    public DiscoverCommonPresenter(AppEventBus eventBus,
                                   AnalyticTracker tracker,
                                   @MainThread Scheduler mainThreadScheduler,
                                   NetworkStateProvider networkStateProvider,
                                   GetAllMaterialsAction loadAction,
                                   LikeAction likeAction,
                                   ViewAction viewAction) {
        this.eventBus = eventBus;
        this.tracker = tracker;
        this.mainThreadScheduler = mainThreadScheduler;
        this.networkStateProvider = networkStateProvider;
        this.loadAction = loadAction;
        this.likeAction = likeAction;
        this.viewAction = viewAction;
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Узнавай");

        // Every show triggers a network reload.
        onRefresh();
    }

    @Override
    public void hided() {
        getView().fadeOutProgress();
    }

    @Override
    public void onRefresh() {
        addDisposable(
                loadAction
                        .useLocalStorageOnly(false)
                        .execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThreadScheduler)
                        .doOnSubscribe(disposable -> getView().fadeInProgress())
                        .doFinally(() -> getView().fadeOutProgress())
                        .subscribe((result, error) -> {
                            // Fired whether or not the load failed.
                            eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43784));

                            // A copy of the previous tags is taken before clearing, so the user's
                            // checkbox choices survive the reload.
                            List<FilteredTag<DiscoverCategoryBean>> tags = new ArrayList<>(this.tags);
                            boolean b = isFiltered();

                            // On error the old tags and data are kept; a failed Single delivers a
                            // null result, which becomes an empty list, so the loops below add
                            // nothing and the previous list is shown again.
                            if (error != null) {
                                getView().showErrorNetworkToast();
                                tracker.sendError(error);

                                if (result == null) {
                                    result = new ArrayList<>();
                                }
                            } else {
                                this.tags.clear();
                                this.data.clear();
                            }

                            // Categories are sorted by their natural ordering before flattening,
                            // which fixes the tag order and the grouping order of data.
                            Collections.sort(result);

                            for (DiscoverCategoryBean category : result) {
                                this.data.addAll(category.getDiscovers());
                                // New tags start checked unless isFiltered returns true.
                                this.tags.add(new FilteredTag<>(category, !b));
                            }

                            // Restores check state from the old tags by matching category id;
                            // categories that are new in this load keep their default state, and
                            // categories that are gone are dropped.
                            for (FilteredTag<DiscoverCategoryBean> tag : tags) {
                                for (FilteredTag<DiscoverCategoryBean> tag2 : this.tags) {
                                    if (tag2.tagObject.getId() == tag.tagObject.getId()) {
                                        tag2.isChecked = tag.isChecked;
                                    }
                                }
                            }

                            // Descending by order, for example orders 1, 5, 3 become 5, 3, 1.
                            Collections.sort(this.data, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));

                            sortDataAndApplyToView(this.tags, lastSort);
                        })
        );
    }

    public void showVideo(DiscoverBean material, int indexView) {
        if (!networkStateProvider.isConnected()) {
            getView().showErrorNetworkToast();
            return;
        }

        tracker.sendAction("discover_video_start_btn");
        // view must run before execute, so that ViewAction has the bean and its id.
        viewAction.view(material);

        addDisposable(
                viewAction
                        .execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThreadScheduler)
                        .doOnSubscribe(disposable -> getView().fadeInProgress())
                        .doFinally(() -> getView().fadeOutProgress())
                        .subscribe((o, throwable) -> {
                            // On error only a toast is shown, though ViewAction's doOnEvent may
                            // already have changed the bean; on success the row is redrawn to show
                            // the new flags and count, and then the video screen opens.
                            if (throwable != null) {
                                getView().showErrorNetworkToast();
                            } else {
                                getView().updateItem(indexView);
                                eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43784));
                                getRouter().startVideoScreen(material.getId());
                            }
                        })
        );
    }

    public void showVideoWithDialog(DiscoverBean discoverBean, int indexView) {
        getView().hideKeyboard();

        // Only materials with an SD or HD video source can be played.
        if (!discoverBean.getVideo().getSd().isEmpty() || !discoverBean.getVideo().getHd().isEmpty()) {
            getView().showNetworkDialog(discoverBean, indexView);
        } else {
            getView().showCantPlayError();
        }
    }

    /**
     * Переход на экран строки поиска
     */
    public void startSearchScreen() {
        getRouter().startSearchScreen();
    }

    public void sortDataAndApplyToView(List<FilteredTag<DiscoverCategoryBean>> categories, int sortBy) {
        // Stays true only if no tag is checked; once a checked tag is seen it is never reset.
        boolean allUnchecked = true;

        for (FilteredTag<DiscoverCategoryBean> category : categories) {
            if (allUnchecked && category.isChecked) {
                allUnchecked = false;
            }
        }

        // An empty selection is treated as all categories, so every tag is checked.
        if (allUnchecked) {
            for (FilteredTag<DiscoverCategoryBean> category : categories) {
                category.isChecked = true;
            }
        }

        lastSort = sortBy;

        // Collects the beans of checked categories, grouped in tag order. For example, with A
        // checked, B unchecked and data [a1, b1, a2], the result is [a1, a2], which is then sorted
        // by sortBy.
        List<DiscoverBean> data = new ArrayList<>();
        for (FilteredTag<DiscoverCategoryBean> category : categories) {
            for (DiscoverBean discover : this.data) {
                if (category.tagObject.getId() == discover.getCategoryId()) {
                    if (category.isChecked) {
                        data.add(discover);
                    }
                }
            }
        }

        // When the checked categories hold no beans, the full list is used and every tag is
        // rechecked to match.
        if (data.size() == 0) {
            data.addAll(this.data);

            for (FilteredTag<DiscoverCategoryBean> category : categories) {
                category.isChecked = true;
            }
        }

        switch (sortBy) {
            case POPULARITY: {
                // Every mode sorts descending: most views, highest id for DATE, most likes, or
                // highest order first. Collections.sort is stable, so ties keep their collected
                // order.
                Collections.sort(data, (o1, o2) -> Integer.valueOf(o2.getViews()).compareTo(o1.getViews()));
                break;
            }

            case DATE: {
                Collections.sort(data, (o1, o2) -> Integer.valueOf(o2.getId()).compareTo(o1.getId()));
                break;
            }

            case RATING: {
                Collections.sort(data, (o1, o2) -> Integer.valueOf(o2.getLikes()).compareTo(o1.getLikes()));
                break;
            }

            case BY_DEFAULT: {
                Collections.sort(data, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
                break;
            }

            default:
                break;
        }

        getView().refreshData(data);
    }

    /**
     * Base screens start with all tags checked; returning true makes new tags start unchecked, and
     * if none end up checked, sortDataAndApplyToView checks them all.
     */
    protected boolean isFiltered() {
        return false;
    }

    public void onLikeClick(DiscoverBean discoverBean, int indexView) {
        tracker.sendAction("discover_video_like_btn");

        // toggleLike must come before execute because it sets both the bean and the request that
        // execute sends; LikeAction's doOnEvent then flips the like flag and count even if the
        // request fails.
        likeAction.toggleLike(discoverBean);

        addDisposable(
                likeAction
                        .execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThreadScheduler)
                        .subscribe((o, throwable) -> {
                            if (throwable != null) {
                                getView().showErrorNetworkToast();
                            } else {
                                // Only the changed row is redrawn; the list order is not
                                // recomputed here.
                                getView().updateItem(indexView);
                            }
                        })
        );
    }

}
