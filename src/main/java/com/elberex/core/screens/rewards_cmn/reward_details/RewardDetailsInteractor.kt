/*
 * Gives the reward details presenter and screen their data operations: rewards API calls, a
 * connectivity check and clearing the is-new mark. The network operations return a Single, and
 * each caller picks its own schedulers and handles errors.
 */
package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.core.data.Reward
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.screens.rewards_cmn.RewardsApiService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.synchronization.RewardsSyncService
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class RewardDetailsInteractor @Inject constructor(
        val api: RewardsApiService,
        val networkStateProvider: NetworkStateProvider,
        val isNewProvider: RewardsIsNewProvider,
        val rewardsSyncService: RewardsSyncService
) : Interactor() {
    fun isOnline() = networkStateProvider.isConnected()

    /**
     * Records the assignment id with the is-new provider, using 0 when the id is null, and then
     * starts a rewards sync.
     */
    fun dropIsNew(assignmentId: Int?) {
        isNewProvider.addId(assignmentId ?: 0)
        rewardsSyncService.sync(EmptyUpdateListener())
    }

    fun assignReward(
            badgeId: Int,
            userId: Int,
            comment: String
    ): Single<BaseElberexBean<Int, Any>> = api.assignReward(badgeId, userId, comment)

    fun revokeAward(id: Int): Single<BaseElberexBean<Int, Any>> = api.revokeAward(id)

    /**
     * Builds the Reward from the first badge and the first category name in the response. If
     * either list is empty, first() throws, the Single reports the error, and RewardDetailsScreen
     * closes the screen.
     */
    fun getReward(id: Int): Single<Reward> = api.getSingleReward(id).map {
        Reward(
                it.success.badges.first(),
                it.success.categories.first().name
        )
    }
}
