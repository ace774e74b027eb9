/*
 * Holds one reward entry for display. It is built either from a RewardDto plus a category name
 * passed in separately, or as a default placeholder. Every field except isLimited stays mutable
 * after construction. The companion constants name the dialog modes a reward can be shown in.
 */
package com.elberex.core.data

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.services.dto.RewardDto

class Reward(var id: Int = 0,
             var assignmentId: Int? = 0,
             var name: String,
             var description: String = "",
             var comment: String? = "",
             var icon: ApiFile? = ApiFile("", 0),
             var scores: Int = 0,
             var order: Long? = 0L,
             var updatedAt: Long? = 0L,
             var isAwarded: Boolean,
             var awardDate: Long? = 0L,
             var isNew: Boolean = false,
             var canReject: Boolean = false,
             var categoryId: Int = 0,
             var chiefAvatar: Image? = null,
             var categoryName: String? = "",
             var hideCategory: Boolean = false,
             val isLimited: Boolean,
             var remainCount: Int) {

    /**
     * Maps the DTO. The id prefers badgeId when it is positive, so badgeId 7 with id 3 gives 7,
     * while badgeId 0 gives 3. isAwarded needs both assignmentId and awardDate above zero. The int
     * flags count as true only when equal to 1. hideCategory always starts false.
     */
    constructor(dto: RewardDto, categoryName: String?) : this(
            if (dto.badgeId > 0) dto.badgeId else dto.id,
            dto.assignmentId,
            dto.name,
            dto.description ?: "",
            dto.comment,
            dto.icon,
            dto.scores,
            dto.order,
            dto.updatedAt,
            dto.assignmentId > 0 && dto.awardDate > 0,
            dto.awardDate,
            dto.isNew == 1,
            dto.canReject == 1,
            dto.categoryId,
            dto.chiefAvatar,
            categoryName,
            false,
            dto.isLimited == 1,
            dto.remainCount)

    /**
     * Placeholder with empty text and zero numbers, but with isAwarded and isNew set true and
     * canReject false.
     */
    constructor() : this(0, 0, "", "", "", ApiFile("", 0), 0, 0L, 0L, true, 0L, true, false, 0, null, "", false, false, 0)

    companion object {
        /**
         * Default details dialog
         */
        const val details = 0
        /**
         * Award user dialog
         */
        const val award = 1
        /**
         * Fine user dialog
         */
        const val fine = 2

        /**
         * Revoke badge or fine
         */
        const val revoke = -1
    }
}
