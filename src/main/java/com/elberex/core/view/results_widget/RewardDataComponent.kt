package com.elberex.core.view.results_widget

import com.elberex.core.data.ComponentData

/**
 * The badge widget made ready to show: category rows and badge rows.
 */
class RewardDataComponent(categories: List<ComponentData>, rewards: List<ComponentData>) : WidgetData {
    /**
     * The lists are held as passed in, so later changes by the caller show here.
     */
    val categoriesData: List<ComponentData> = categories
    val badgesData: List<ComponentData> = rewards
}
