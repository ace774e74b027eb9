/*
 * Supplies reward data to the rewards screen and tracks how many rewards are new. Another user's
 * badges come straight from the API. For the current user, it counts the badges whose data carries
 * IsNewComponent, saves that count in the key-value store, and fires an IsNewChanged event on the
 * UI thread. Offline calls fail at once with an error Single. sendRewardIsNew queues assignment
 * ids in the provider and then starts a sync.
 */
package com.elberex.rating.screens.rewards;

import com.elberex.core.data.ComponentData;
import com.elberex.core.data.IsNewComponent;
import com.elberex.core.data.Reward;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.providers.RewardsIsNewProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.RewardsSyncService;
import com.elberex.core.view.results_widget.RewardDataComponent;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class RewardsInteractor extends Interactor {

    private final RatingContextInteractorService contextInteractor;
    private final KeyValueStore store;
    private final AppEventBus eventBus;
    private final RatingApiService apiService;
    private final RewardsIsNewProvider isNewProvider;
    private final RewardsSyncService syncService;

    @Inject
    public RewardsInteractor(KeyValueStore storeService,
                             RatingContextInteractorService contextInteractor,
                             AppEventBus eventBus,
                             RatingApiService apiService,
                             RewardsIsNewProvider isNewProvider, RewardsSyncService syncService) {
        this.contextInteractor = contextInteractor;
        this.store = storeService;
        this.eventBus = eventBus;
        this.apiService = apiService;
        this.isNewProvider = isNewProvider;
        this.syncService = syncService;
    }

    public Single<RewardDataComponent> getRewards(int userId) {
        if (!isOnline()) {
            // Online status is checked when the method is called, not on subscription. The error
            // Single fails without a network call, which sends the presenter to its error branch.
            return Single.error(new Throwable());
        }
        return apiService.getRatingBadgeUser(userId)
                .map(pair-> pair.left.getRewardsBean());
    }

    public Single<RewardDataComponent> getRewards() {
        if (!isOnline()) {
            return Single.error(new Throwable());
        }
        return apiService.getRewards()
                .map(component -> {
                    // Counts badges marked new. For example, 5 badges with 2 carrying
                    // IsNewComponent store 2.
                    int count = 0;
                    for (ComponentData data : component.getBadgesData()) {
                        if (data.getData().containsKey(IsNewComponent.class)) {
                            count++;
                        }
                    }
                    // The count is stored before the event fires, so listeners that read
                    // getRewardsIsNewCount see the new value.
                    store.setInt("rewards_item_new_count", count);
                    notifyRewardsIsNewCountChanged();
                    return component;
                });
    }

    @SuppressWarnings("WeakerAccess")
    public int getRewardsIsNewCount() {
        return store.getInt("rewards_item_new_count");
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    @SuppressWarnings("WeakerAccess")
    public void clearRewardsIsNewCount() {
        // Sets the count to 0 and notifies listeners the same way a fresh count does.
        store.setInt("rewards_item_new_count", 0);
        notifyRewardsIsNewCountChanged();
    }

    public void sendRewardIsNew(List<Reward> rewards) {
        // All ids are queued first, then a single sync sends them together.
        for (Reward reward : rewards) {
            isNewProvider.addId(reward.getAssignmentId());
        }
        syncService.sync(new EmptyUpdateListener());
    }

    private void notifyRewardsIsNewCountChanged() {
        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43800));
    }
}
