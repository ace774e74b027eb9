/*
 * Holds the rewards pager's inputs: role flag, details code, optional category to open, user and
 * manager ids, and two flags that default to false.
 */
package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.data.Category
import com.elberex.screens.ScreenArguments

class RewardsInfinityScreenArguments(
    val isBoss: Boolean,
    val details: Int,
    val category: Category?,
    val userId: Int?,
    val managerId: Int?,
    val isRating: Boolean = false,
    val isEmployee: Boolean = false
): ScreenArguments
