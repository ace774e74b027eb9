/*
 * Reaches the bound ComponentData through the listener's holder, so that holder must be bound
 * before this runs; the data map is changed in place and refreshState then redraws from it.
 */
package com.elberex.core.screens.profile.progress.rewards

import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.Reward

// Updates the reward's "new" flag, drops the new marker and redraws the holder.
class RewardNewStateListener(private val listener: RewardHolderListener) : Function1<Boolean?, Unit> {
    override fun invoke(isNew: Boolean?) {
        val data = listener.holder.actualData

        // Both casts are unchecked: a missing ItemComponent, a value that is not a Reward, or a
        // null flag throws instead of being skipped.
        val rewardItem = (data.data[ItemComponent::class.java] as? ItemComponent)?.value as Reward
        rewardItem.isNew = isNew as Boolean

        if (data.data[IsNewComponent::class.java] is IsNewComponent) {
            data.data.remove(IsNewComponent::class.java)
        }

        listener.holder.refreshState(data)
    }
}
