/*
 * Holds the input of the rewards category screen: category, rewards, boss flag, details value,
 * optional userId, and hasPlus, which defaults to false.
 */
package com.elberex.core.screens.rewards_cmn.rewards_category

import com.elberex.core.data.Category
import com.elberex.core.data.Reward
import com.elberex.screens.ScreenArguments

class RewardsCategoryScreenArguments(
    val category: Category,
    val rewards: List<Reward>,
    val isBoss: Boolean,
    val details: Int,
    val userId: Int?,
    val hasPlus: Boolean = false
) : ScreenArguments
