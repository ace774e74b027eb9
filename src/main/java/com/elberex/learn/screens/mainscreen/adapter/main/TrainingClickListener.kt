package com.elberex.learn.screens.mainscreen.adapter.main

import com.elberex.core.data.ComponentData

/**
 * Clicks on a training card and on a category's "more" link; both do nothing by default.
 */
interface TrainingClickListener {

    /**
     * Empty defaults let a listener implement only the click it handles.
     */
    fun onLearnItemClick(trainingData: ComponentData) {}

    fun onMoreClick(categoryId: Int, categoryTitle: String) {}
}
