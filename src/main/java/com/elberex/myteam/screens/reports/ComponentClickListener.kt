package com.elberex.myteam.screens.reports

import com.elberex.core.data.ComponentData

/**
 * Hears a tap on a report's row.
 */
interface ComponentClickListener {
    /**
     * Gets the tapped row's own data, not its position.
     */
    fun onClickComponent(component: ComponentData)
}
