/*
 * Plain list-row holder for one training item. It passes its bound data to the presenter on click
 * and shows it in the list-item material view, with no tablet-specific layout.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.view.MaterialListItemComponentView
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TrainingListItemHolder<P>(itemView: View, presenter: P) :
    ScreenViewHolder<ComponentData, P>(itemView, presenter)
    where P : Presenter<*, *, *, *>,
          P : TrainingClickListener,
          P : TagListener {

    init {
        // Reads actualData at click time, so a recycled row reports its current item.
        itemView.setOnClickListener {
            presenter.onLearnItemClick(actualData)
        }
    }

    override fun refreshState(trainingData: ComponentData) {
        itemView.findViewById<MaterialListItemComponentView>(R.id.material_view).setMaterial(actualData)
    }

}
