package com.elberex.core.screens.profile.progress.rewards

import com.elberex.core.data.ComponentData
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Gives the holder of a badge to what updates it after the badge was tapped.
 */
interface RewardHolderListener {
    /**
     * Lets the badge's updater rebind this holder once the tap has been handled.
     */
    val holder: ScreenViewHolder<ComponentData, *>
}
