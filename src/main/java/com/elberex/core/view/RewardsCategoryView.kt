/*
 * Shows a category and its total points as a single line in the reward_category TextView. The
 * constructors inflate nothing, so that child must already be inside this view, for example from
 * XML, before setData runs its findViewById.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.PointsComponent
import com.elberex.core.quantityString

/**
 * Категория и количество очков в сумме
 */
class RewardsCategoryView : FrameLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setData(data: ComponentData) {
        // Missing components fall back to an empty category and 0 points. A category alone still
        // renders with the text for 0 points after the comma.
        val category = (data.data[CategoryComponent::class.java] as? CategoryComponent)?.category ?: ""
        val score = (data.data[PointsComponent::class.java] as? PointsComponent)?.points ?: 0
        // score is passed twice after the plural id, once to pick the plural form and once as the
        // number written into it.
        val scoringText = "$category, ${quantityString(context, R.plurals.common_point_number_text, score, score)}"

        findViewById<TextView>(R.id.reward_category).text = scoringText
    }
}
