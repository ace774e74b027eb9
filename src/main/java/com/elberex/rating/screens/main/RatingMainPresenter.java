/*
 * Drives a paged leaderboard list. It loads a window of rating entries on an IO thread, turns them
 * into list items, and hands them to the view with an update type that says whether they extend
 * the top, extend the bottom or replace the list. Scroll callbacks move the shared offset and call
 * sync. Per-edge loading and last-page flags stop further scroll loads on an edge until a
 * non-empty page arrives or that edge is reached. After each load it re-marks the last selected
 * user, scrolls to them once when asked, and on tablets opens that user's detail pane.
 */
package com.elberex.rating.screens.main;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.screens.main.holders.RatingItem;
import com.elberex.rating.services.dtos.Meta;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RatingMainPresenter extends ListPresenter
        <RatingAndroidRouter, RatingMainAndroidView, RatingMainInteractor, ScreenArguments> {

    /**
     * Update types passed to the view's setUpRating: 0 adds a page above, 1 adds a page below, 2
     * replaces the whole list.
     */
    public static final int updateTypeTop = 0;
    public static final int updateTypeBottom = 1;
    public static final int updateTypeRefresh = 2;
    private final Scheduler mainThread;
    private final AnalyticTracker analyticTracker;
    private final boolean isTablet;
    /**
     * Step used to back the offset up around the edge entry, so the requested page overlaps what
     * is already shown.
     */
    private final int newUsersOffset = 21;
    /**
     * Page size used once the first page has loaded; the first load from viewCreated sends a null
     * limit.
     */
    private final int limit = 41;
    private boolean isNeedScrollToUser;
    /**
     * User id to highlight after every load. It starts as the current user, and on tablets it
     * follows detail clicks.
     */
    private int lastSelectedId;
    /**
     * Total count from the last page's meta. A value of 0 means nothing has loaded, and sync then
     * fades the full-screen progress in and out.
     */
    private int total = 0;
    private Integer offset = null;
    private Integer currentLimit = null;

    /**
     * Starts true so no top page is requested before the first non-empty page clears it.
     */
    private boolean isTopLoading = true;
    private boolean isTopLastPage = false;

    private boolean isBottomLoading = false;
    private boolean isBottomLastPage = false;

    @Inject
    public RatingMainPresenter(@MainThread Scheduler mainThread,
                               AnalyticTracker analyticTracker,
                               @IsTablet boolean isTablet) {
        this.mainThread = mainThread;
        this.analyticTracker = analyticTracker;
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {
        analyticTracker.sendAction("achievements_section_name");
    }

    public void onConditionsClick() {
        // Routes only when online; offline, the user gets a network toast instead.
        if (getInteractor().isOnline()) {
            getRouter().startConditionsScreen(getInteractor().getRatingId());
        } else {
            getView().showToastNetworkError();
        }
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        lastSelectedId = getInteractor().getCurrentUserId();
        // The first load scrolls to the current user.
        isNeedScrollToUser = true;
        sync(updateTypeRefresh);
    }

    @Override
    public void onRefresh() {
        isNeedScrollToUser = false;
        // A pull-to-refresh reloads from offset 0 with the full limit and does not jump to the
        // user; since total is kept, no progress fade is shown.
        offset = 0;
        currentLimit = limit;
        sync(updateTypeRefresh);
    }

    public void onSyncClick() {
        isNeedScrollToUser = true;
        // Null offset and limit let the interactor pick the initial window again. Resetting total
        // to 0 makes this load show the progress fade.
        offset = null;
        currentLimit = null;
        this.lastSelectedId = getInteractor().getCurrentUserId();
        this.total = 0;
        sync(updateTypeRefresh);
    }

    private void sync(final int updateType) {
        if (getInteractor().isOnline()) {
            // Captured before the request because the callback overwrites total, so the fade-in
            // and fade-out stay paired.
            final boolean isFirstLoad = total == 0;
            ((RatingMainInteractor) getInteractor()).getRating(offset, currentLimit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    .doOnSubscribe(disposable -> {
                        if (isFirstLoad) {
                            getView().fadeInProgress();
                        }
                    })
                    .doFinally(() -> {
                        if (isFirstLoad) {
                            getView().fadeOutProgress();
                        }
                    })
                    .subscribe((pair, e) -> {
                        if (e == null) {
                            // An empty page hides the conditions and clears the list with the
                            // requested update type.
                            if (!pair.right.isEmpty()) {
                                List<RatingItem> items = new ArrayList<>();
                                for (Rating rating : pair.right) {
                                    items.add(RatingItem.rating(rating));
                                }
                                Meta metaData = pair.left;
                                total = metaData.getTotalCount();
                                // From now on, scroll loads use the fixed page size.
                                currentLimit = limit;
                                isBottomLoading = false;
                                isTopLoading = false;
                                Rating topRating = pair.right.get(0);
                                Rating bottomRating = pair.right.get(items.size() - 1);
                                // Last-page checks compare entry orders with the total. For
                                // example, with a total of 150, a bottom order of 150 ends the
                                // bottom, and a top order of 1 ends the top.
                                isBottomLastPage = bottomRating.getOrder() == metaData.getTotalCount();
                                isTopLastPage = topRating.getOrder() == 1;
                                if (!isTablet) {
                                    getView().showConditions();
                                }
                                getView().setUpRating(items, updateType);
                                // Mark the previously selected user, if present in the loaded page
                                boolean hasTab = false;
                                for (int i = 0; i < items.size(); i++) {
                                    RatingItem item = items.get(i);
                                    if (item.isRating()) {
                                        Rating rating = item.getRating();
                                        if (lastSelectedId == rating.getUserId()) {
                                            item.setSelected(true);
                                            // Scrolls only for a positive id, and only once per
                                            // reset, so later pages do not jump back to the user.
                                            if (isNeedScrollToUser && rating.getUserId() > 0) {
                                                getView().scrollToPosition(rating.getUserId());
                                                isNeedScrollToUser = false;
                                            }
                                            if (isTablet) {
                                                // On tablets the detail pane is reopened through
                                                // onDetalizationClick, which also sends its
                                                // analytics action again.
                                                onDetalizationClick(rating.getRatingId(), rating.getUserId());
                                            } else {
                                                getView().selectUser(rating.getUserId());
                                            }
                                            hasTab = true;
                                            break;
                                        }
                                    }
                                }
                                // When a tablet refresh has no selected user in the page, the
                                // detail screen is opened with -1.
                                if (isTablet && !hasTab && updateType == updateTypeRefresh) {
                                    getRouter().startDetalizationScreen(-1);
                                }
                                if (!isBottomLastPage) {
                                    getView().showBottomLoading();
                                }
                                if (!isTopLastPage) {
                                    getView().showTopLoading();
                                }
                            } else {
                                getView().hideConditions();
                                getView().setUpRating(Collections.emptyList(), updateType);
                            }
                        } else {
                            getView().showToastErrorLoading();
                            getView().setUpRating(Collections.emptyList(), updateTypeRefresh);
                            getView().hideConditions();
                        }
                    });
        } else {
            getView().showToastNetworkError();
            getView().setUpRating(Collections.emptyList(), updateTypeRefresh);
            getView().hideConditions();
        }
    }

    /**
     * The parameter shadows the field. Only on tablets is the field updated, so later loads
     * re-highlight this user.
     */
    public void onDetalizationClick(int ratingId, int lastSelectedId) {
        if (lastSelectedId == getInteractor().getCurrentUserId()) {
            analyticTracker.sendAction("rating_personal_details_btn");
        } else {
            analyticTracker.sendAction("rating_collegue_details_btn");
        }
        if (isTablet) {
            this.lastSelectedId = lastSelectedId;
            getView().selectUser(this.lastSelectedId);
        }
        if (getInteractor().isOnline()) {
            getRouter().startDetalizationScreen(lastSelectedId);
        } else {
            getView().showToastNetworkError();
        }
    }

    public void onScrolledToTop(Rating rating) {
        if (!isTopLoading && !isTopLastPage) {
            isTopLoading = true;
            // Backs up from the top entry. For example, order 100 gives offset 79.
            offset = rating.getOrder() - newUsersOffset;
            sync(updateTypeTop);
        }
    }

    public void onScrolledToBottom(Rating rating) {
        if (!isBottomLoading && !isBottomLastPage) {
            isBottomLoading = true;
            // If there is room below, it backs up from the bottom entry. For example, order 200
            // with total 500 gives 179, but with total 210 the offset stays 200 because 221 is not
            // below 210.
            offset = rating.getOrder();
            if ((offset + newUsersOffset) < total) {
                offset = offset - newUsersOffset;
            }
            sync(updateTypeBottom);
        }
    }
}
