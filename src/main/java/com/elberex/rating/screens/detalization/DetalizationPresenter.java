/*
 * Runs the detalization screen. sync loads the user's rating header and categorised materials
 * through the interactor and hands them to the view. It runs on showing, on new arguments, on
 * pull-to-refresh and on the sync menu item. The presenter also toggles category expansion, clears
 * a reward's new flag on click, opens materials only on the user's own profile, and routes badge
 * widget clicks. On tablets no progress is shown and offline gives no toast.
 */
package com.elberex.rating.screens.detalization;

import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.profile.WidgetClick;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.adapters.header_expandable.ExpandablePresenter;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DetalizationPresenter extends ListPresenter<
        RatingAndroidRouter, DetalizationView,
        DetalizationInteractor, DetalizationArguments> implements ExpandablePresenter, OnRewardClickListener, WidgetClick {

    private final Scheduler mainThread;
    private final AnalyticTracker analyticTracker;
    private final boolean isTablet;

    @Inject
    DetalizationPresenter(@MainThread Scheduler mainThread,
                          AnalyticTracker analyticTracker,
                          @IsTablet boolean isTablet) {
        super();
        this.mainThread = mainThread;
        this.analyticTracker = analyticTracker;
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {
        sync();
    }

    @Override
    public void setArguments(DetalizationArguments arguments) {
        final DetalizationArguments oldArguments = getArguments();
        super.setArguments(arguments);
        // Reloads only once the screen is constructed; earlier arguments are loaded by showed.
        // Arguments are compared by identity, so passing the same instance again does not reload.
        if (getScreen().isConstructed() && (oldArguments == null || oldArguments != arguments))
            sync();
    }

    @Override
    public void onRefresh() {
        sync();
    }

    public void onSyncClick() {
        sync();
    }

    private void sync() {
        // When offline no request is made: the view shows the empty state, and on phones a network
        // toast.
        if (getInteractor().isOnline()) {
            // While online but without arguments, sync does nothing.
            if (getArguments() != null) {
                addDisposable(getInteractor().getRatingBadgeUser(getArguments().userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .doOnSubscribe(disposable -> {
                            // Tablets show no progress for this load.
                            if (!isTablet) getView().fadeInProgress();
                        })
                        .doFinally(() -> {
                            if (!isTablet) getView().fadeOutProgress();
                        })
                        .subscribe((result, throwable) -> {
                            if (throwable == null) {
                                // The not-empty state is restored before the new data is bound.
                                getView().onNotEmpty();
                                final Map<Category, List<MaterialsDto>> categories = result.right;
                                getView().setData(result.left, categories);

                                // A single category is opened at once: onExpandClick with position
                                // 0 toggles it, so a collapsed category becomes expanded.
                                if (categories.size() == 1) {
                                    final Category category = categories.keySet().iterator().next();
                                    onExpandClick(category, 0);
                                }
                            } else {
                                getView().onEmpty();
                                // The error toast appears only for a positive user id; e.g. userId
                                // 0 shows just the empty state.
                                if (getArguments().userId > 0)
                                    getView().showToastNetworkError();
                            }
                        }));

            }
        } else {
            getView().onEmpty();
            if (!isTablet) {
                getView().showToastNetworkError();
            }
        }
    }

    //region ExpandablePresenter
    @Override
    public void onExpandClick(Category category, int position) {
        // The view is updated from the old state and the flag is flipped afterwards, so isExpanded
        // matches what the view shows.
        if (category.isExpanded) {
            getView().collapse(category, position);
        } else {
            getView().expand(category, position);
        }
        category.isExpanded = !category.isExpanded;
    }
    //endregion

    //region OnRewardClickListener
    public void onSeeMoreClick() {
        // The analytics action differs for one's own profile and a colleague's, but both go to the
        // other-users category screen with no category.
        if (getInteractor().isCurrentUser(getArguments().userId))
            analyticTracker.sendAction("rating_personal_badges_section_btn");
        else
            analyticTracker.sendAction("rating_collegue_badges_section_btn");
        getRouter().startRewardsCategoryDetailsOtherUsersScreen(null, getArguments().userId, true);
    }

    @Override
    public void onRewardItemClick(final int position, final Reward reward) {
        analyticTracker.sendAction("rating_badge_details_btn");
        // try to set new to false if set to true
        if (reward.isNew()) {
            getInteractor().sendRewardIsNew(Collections.singletonList(reward));
            reward.setNew(false);
            getView().updateRewardItem();
        }
        // The view passes this straight back to showRewardDetails on this presenter, which opens
        // the router screen.
        getView().showRewardDetails(reward);
    }
    //endregion

    public void onMaterialClick(MaterialsDto materialsDto) {
        // Other users' materials cannot be opened; the method returns before any analytics are
        // sent.
        if (getArguments().userId != getInteractor().getUser().getId()) return;

        analyticTracker.sendAction("rating_goto_material_btn");

        // The first matching type wins; a material of none of these types only sends the analytics
        // action.
        if (materialsDto.isTraining()) {
            getRouter().startTrainingScreen(materialsDto.getId());
        } else if (materialsDto.isTest()) {
            getRouter().startTestScreen(materialsDto.getId());
        } else if (materialsDto.isSurvey()) {
            getRouter().startSurveyScreen(materialsDto.getId());
        }
    }


    public boolean isCurrentUser(int userId) {
        return getInteractor().isCurrentUser(userId);
    }

    public void onGoToProfileClick() {
        getRouter().startProfileScreen();
    }

    public void showRewardDetails(Reward reward) {
        getRouter().startRewardDetailsScreen(reward, false, 0);
    }

    @Override
    public void onWidgetClick(String widgetType, Integer id, Object item, Function1<Object, Unit> callback) {
        // Only the badge widget type is handled; other types do nothing.
        if ("badge".equals(widgetType)) {
            if (item != null) {
                // A Category item opens the own or the colleague's category screen; any other
                // non-null item is treated as a Reward.
                if (item instanceof com.elberex.core.data.Category) {
                    if (getInteractor().isCurrentUser(getArguments().userId))
                        getRouter().startRewardsCategoryDetailsScreen((com.elberex.core.data.Category) item, null);
                    else
                        getRouter().startRewardsCategoryDetailsOtherUsersScreen((com.elberex.core.data.Category) item, getArguments().userId, true);
                } else {
                    final Reward reward = (Reward) item;
                    analyticTracker.sendAction("rating_badge_details_btn");
                    // try to set new to false if set to true
                    if (reward.isNew()) {
                        getInteractor().sendRewardIsNew(Collections.singletonList(reward));
                        reward.setNew(false);
                        getView().updateRewardItem();
                    }
                    // Unlike onRewardItemClick, this passes the viewed user's id to the details
                    // screen.
                    getRouter().startRewardDetailsScreen(reward, false, 0, getArguments().userId);
                }
            } else getRouter().startRewardsCategoryDetailsOtherUsersScreen(null, getArguments().userId, true);
        }
    }
}
