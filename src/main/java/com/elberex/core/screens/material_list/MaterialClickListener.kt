package com.elberex.core.screens.material_list

import com.elberex.core.data.ComponentData

/**
 * Told which material of a list was tapped.
 */
interface MaterialClickListener {
    /**
     * Gets the tapped material's data, not its list position.
     */
    fun onClick(item: ComponentData)
}
