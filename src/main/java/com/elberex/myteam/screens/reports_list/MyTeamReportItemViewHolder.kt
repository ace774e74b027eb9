/*
 * Shows one row of the team report list with the title from the bound item's
 * TitleDescriptionComponent, and passes the bound item to the given click listener when the row is
 * tapped.
 */
package com.elberex.myteam.screens.reports_list

import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.inflate
import com.elberex.myteam.R

class MyTeamReportItemViewHolder(parent: ViewGroup, clickListener: OnComponentClickListener) :
    ComponentHolder(parent.inflate(R.layout.item_report)) {

    private val title: TextView = itemView.findViewById(R.id.title)

    init {
        itemView.setOnClickListener {
            // actualData is read when the tap happens, not when this listener is created in init.
            clickListener.onComponentClick(actualData)
        }
    }

    override fun refreshState(actualData: ComponentData) {
        title.setText((actualData.data.get(TitleDescriptionComponent::class.java) as? TitleDescriptionComponent)?.title)
    }

}
