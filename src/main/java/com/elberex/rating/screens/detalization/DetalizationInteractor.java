/*
 * Data access for the detalization screen. It fetches a user's rating header and per-category
 * materials from the rating API. When that user is the signed-in one, it counts the new badges,
 * stores the count and fires an IsNewChanged event. It also reports rewards as seen by queuing
 * their assignment ids and starting a rewards sync, and it exposes the online state and the
 * current user.
 */
package com.elberex.rating.screens.detalization;

import com.elberex.core.data.ComponentData;
import com.elberex.core.data.IsNewComponent;
import com.elberex.core.data.Reward;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.providers.RewardsIsNewProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.RewardsSyncService;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.dataset.Pair;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

class DetalizationInteractor extends Interactor {
    /**
     * Holds the rewards_item_new_count value written in getRatingBadgeUser.
     */
    private KeyValueStore appStore;

    private final RatingApiService apiService;
    private final RatingContextInteractorService contextInteractor;
    private final UserStorage userStorage;
    private final RewardsIsNewProvider isNewProvider;
    private final RewardsSyncService syncService;
    private final AppEventBus eventBus;

    @Inject
    DetalizationInteractor(
            RatingApiService apiService,
            RatingContextInteractorService contextInteractor,
            UserStorage userStorage,
            KeyValueStore appStore,
            RewardsIsNewProvider isNewProvider,
            RewardsSyncService syncService,
            AppEventBus eventBus) {
        this.apiService = apiService;
        this.contextInteractor = contextInteractor;
        this.userStorage = userStorage;
        this.appStore = appStore;
        this.isNewProvider = isNewProvider;
        this.syncService = syncService;
        this.eventBus = eventBus;
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public Single<Pair<HeaderBean, Map<Category, List<MaterialsDto>>>> getRatingBadgeUser(int userId) {
        return apiService.getRatingBadgeUser(userId)
                .map(headerBeanMapPair -> {
                    // Only the signed-in user's own rating updates the stored count; loading a
                    // colleague's rating leaves it unchanged.
                    if (userId == getUser().getId()) {
                        // Запишем количество новых наград в стор, чтобы поменялся бейдж
                        final List<ComponentData> items = headerBeanMapPair.left.getRewardsBean()
                                .getBadgesData();
                        // Counts badges whose data map has an IsNewComponent key; e.g. five badges
                        // with two marked new store 2.
                        int newCount = 0;
                        for (ComponentData data : items) {
                            if (data.getData().containsKey(IsNewComponent.class)) newCount++;
                        }
                        appStore.setInt("rewards_item_new_count", newCount);
                        // Fired after the store write, so listeners that read the count get the
                        // new value.
                        eventBus.fireEvent(new CoreEvents.IsNewChanged(43800));
                    }
                    // The pair passes through unchanged; the counting is only a side effect.
                    return headerBeanMapPair;
                });
    }

    public User getUser() {
        return userStorage.getUser();
    }

    public void sendRewardIsNew(final List<Reward> rewards) {
        // All ids are queued first and then one sync covers the whole list; an empty list still
        // starts a sync.
        for (Reward reward : rewards) {
            isNewProvider.addId(reward.getAssignmentId());
        }
        // EmptyUpdateListener means the sync outcome is not reported back here.
        syncService.sync(new EmptyUpdateListener());
    }

    public boolean isCurrentUser(int userId) {
        return userStorage.getUser().getId() == userId;
    }
}
