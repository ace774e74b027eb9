/*
 * Carries the rating place, points, name, avatar and reward data for a header row.
 */
package com.elberex.rating.data.beans

import com.elberex.core.data.api.Image
import com.elberex.core.view.results_widget.RewardDataComponent

class HeaderBean(val id: Int, val order: Int, val points: Int, val name: String, val image: Image,
                 val rewardsBean: RewardDataComponent)
