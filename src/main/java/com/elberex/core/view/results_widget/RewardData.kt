package com.elberex.core.view.results_widget

import com.elberex.core.data.Category
import com.elberex.core.services.dto.RewardDto

/**
 * Data of the badge widget as the server sends it; deserialized whenever the object has a "badges"
 * key.
 */
class RewardData(val badges: List<RewardDto>, val categories: List<Category>?) : WidgetData
