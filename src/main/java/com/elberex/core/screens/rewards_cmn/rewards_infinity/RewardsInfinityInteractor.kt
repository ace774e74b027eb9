package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.data.Reward
import com.elberex.core.data.RewardsWithCategoryResponse
import com.elberex.core.screens.rewards_cmn.RewardsApiService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads the badges the rewards pager shows, by what the screen was opened for.
 */
class RewardsInfinityInteractor @Inject constructor(
        private val api: RewardsApiService
) : Interactor() {

    /**
     * details 1 (award) and 2 (fine) list the badges a manager can give the user, awards being
     * those worth points and fines the others; with isRating the user's badges of their rating;
     * with a user the badges of that user; otherwise the badges of the signed-in user.
     */
    fun getRewards(details: Int, userId: Int?, isRating: Boolean, managerId: Int): Single<RewardsWithCategoryResponse> =
            when {
                (details == Reward.award || details == Reward.fine) && userId != null ->
                    api.getRewardForAssign(userId).map { response ->
                        response.apply {
                            // A response without success is passed on untouched.
                            success?.let { rewards ->
                                rewards.badges = rewards.badges?.filter { (it.scores > 0) == (details == Reward.award) }
                            }
                        }
                    }
                // Reached only when details is neither award nor fine, or when the user id is
                // null. Award and fine take precedence over isRating.
                isRating && userId != null -> api.getRatingBadgeUser(userId)
                // A user id with no rating or details gives that user's badges as seen by the
                // manager.
                userId != null -> api.getUserMaterials(userId, managerId)
                else -> api.getRewardsWithCategory()
            }
}
