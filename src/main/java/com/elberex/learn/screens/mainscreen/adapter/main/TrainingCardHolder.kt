/*
 * Card row for one training item. A click sends the holder's current data to the presenter, and
 * refreshState binds that data to the material view.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.View
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.view.MaterialComponentView
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TrainingCardHolder<P>(itemView: View, presenter: P, val isTablet: Boolean) :
        ScreenViewHolder<ComponentData, P>(itemView, presenter)
        where P : Presenter<*, *, *, *>,
              P : TrainingClickListener,
              P : TagListener {

    init {
        // actualData is read when the click happens, so it reports the item bound at that moment.
        itemView.setOnClickListener {
            presenter.onLearnItemClick(actualData)
        }
    }

    override fun refreshState(trainingData: ComponentData) {
        itemView.findViewById<MaterialComponentView>(R.id.material_view).setMaterial(actualData)
        // isTablet is fixed for each holder, so tablet cards always get the one-line title.
        if(isTablet){
            itemView.findViewById<MaterialComponentView>(R.id.material_view)
                .findViewById<TextView>(R.id.title).setLines(1)
        }
    }

}
