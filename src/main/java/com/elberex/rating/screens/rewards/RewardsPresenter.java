/*
 * Loads the reward list whenever the screen is shown, refreshed or synced. The screen arguments
 * choose between the current user's rewards and another user's. Each badge's ItemComponent value
 * becomes a Reward for the view; on error the list is emptied and a network notice appears.
 * Clicking a reward logs which kind it was, marks a new reward as seen, and opens its detail
 * screen.
 */
package com.elberex.rating.screens.rewards;

import com.elberex.core.data.ComponentData;
import com.elberex.core.data.ItemComponent;
import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.view.results_widget.RewardDataComponent;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RewardsPresenter extends ListPresenter
        <RatingAndroidRouter, RewardsAndroidView, RewardsInteractor, RewardsArgument>
        implements OnRewardClickListener {

    private final Scheduler mainThread;
    private final AnalyticTracker tracker;

    @Inject
    public RewardsPresenter(@MainThread Scheduler mainThread, AnalyticTracker tracker) {
        this.mainThread = mainThread;
        this.tracker = tracker;
    }

    @Override
    public void showed() {
        sync();
    }

    public void onRatingTabClick() {
        getRouter().startMainScreen();
    }

    public void onSyncClick() {
        sync();
    }

    @Override
    public void onRewardItemClick(int position, Reward reward) {
        if (reward.isAwarded()) {
            tracker.sendAction("rating_obtained_badge_details_btn");
        } else {
            tracker.sendAction("rating_available_badge_details_btn");
        }
        // Only new rewards are reported. The flag is cleared locally and just that row is redrawn,
        // without a reload.
        if (reward.isNew()) {
            getInteractor().sendRewardIsNew(Collections.singletonList(reward));
            reward.setNew(false);
            getView().updateItem(position);
        }
        getRouter().startRewardDetailsScreen(reward, true, 0);
    }

    @Override
    public void onRefresh() {
        sync();
    }

    private void sync() {
        Single<RewardDataComponent> single;
        // The tabs are hidden for another user's rewards and shown for the current user's.
        if (!getArguments().forCurrentUser()) {
            getView().hideTabs();
            single = getInteractor().getRewards(getArguments().userId);
        } else {
            getView().showTabs();
            single = getInteractor().getRewards();
        }

        addDisposable(
                single
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .doOnSubscribe(d -> getView().fadeInProgress())
                        .doFinally(() -> getView().fadeOutProgress())
                        .subscribe((data, error) -> {
                            if (error != null) {
                                // On error for the current user, the stored new count is reset to
                                // 0 and listeners are notified.
                                if (getArguments().forCurrentUser()) {
                                    getInteractor().clearRewardsIsNewCount();
                                }
                                getView().setRewards(Collections.emptyList());
                                getView().showToastNetworkError();
                            } else {
                                List<Reward> rewards = new ArrayList<>();
                                for (ComponentData badge : data.getBadgesData()) {
                                    // Expects each badge's data map to hold an ItemComponent whose
                                    // value is a Reward.
                                    rewards.add((Reward) ((ItemComponent) badge.getData().get(ItemComponent.class)).getValue());
                                }
                                getView().setRewards(rewards);
                            }
                        }));
    }
}
