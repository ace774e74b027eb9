package com.elberex.core.screens.rewards_cmn.rewards_category

import com.elberex.core.data.ComponentData

/**
 * Told which reward cell of the category grid was tapped.
 */
interface OnComponentClickListener {
    /**
     * Receives the whole cell data, not the reward inside it.
     */
    fun onClick(componentData: ComponentData)
}
