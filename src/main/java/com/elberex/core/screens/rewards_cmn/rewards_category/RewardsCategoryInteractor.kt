package com.elberex.core.screens.rewards_cmn.rewards_category

import com.elberex.core.data.Reward
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.synchronization.RewardsSyncService
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Marks a seen reward as no longer new, on the server through the next rewards sync.
 */
class RewardsCategoryInteractor @Inject constructor(
        private val isNewProvider: RewardsIsNewProvider,
        private val rewardsSyncService: RewardsSyncService
) : Interactor() {

    fun sendRewardIsNew(reward: Reward) {
        // Recorded by assignment id, the badge as given to this user, not by badge id.
        isNewProvider.addId(reward.assignmentId ?: 0)
        // The sync starts right after the id is recorded.
        rewardsSyncService.sync(EmptyUpdateListener())
    }
}
