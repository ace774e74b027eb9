/*
 * Binds a team result tile. Title and description come from a TitleDescriptionComponent, and the
 * percent label and arc diagram come from a ProgressComponent. Each falls back to defaults when
 * its component is missing or of another type. A click passes the bound item to the listener.
 */
package com.elberex.myteam.screens.employees.adapters

import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.SectorItem
import com.elberex.core.inflate
import com.elberex.myteam.R
import java.text.DecimalFormat

class MyTeamResultItemHolder(parent: ViewGroup, private val listener: OnComponentClickListener) : ComponentHolder(parent.inflate(R.layout.item_team_result)) {

    init {
        // The listener gets the item bound at click time, not the one from construction.
        itemView.setOnClickListener { listener.onComponentClick(actualData) }
    }

    override fun refreshState(actualData: ComponentData) {
        // The fallback lambda after ?: runs when this expression is null. That happens if no
        // component is stored or the stored value is not a TitleDescriptionComponent. Either way
        // both texts are cleared, so a recycled view shows none of its old text.
        actualData.data[TitleDescriptionComponent::class.java]?.let {
            (it as? TitleDescriptionComponent)?.let {
                itemView.findViewById<TextView>(R.id.title).text = it.title
                itemView.findViewById<TextView>(R.id.description).text = it.description
            }
        } ?: {
            itemView.findViewById<TextView>(R.id.title).text = ""
            itemView.findViewById<TextView>(R.id.description).text = ""
        }.invoke()
        actualData.data[ProgressComponent::class.java]?.let {
            (it as? ProgressComponent)?.also {
                // "#.#" keeps at most one decimal and drops a trailing zero: 42.56 becomes "42.6%"
                // and 50.0 becomes "50%". It uses the default locale's decimal separator.
                val format = DecimalFormat("#.#")
                itemView.findViewById<TextView>(R.id.percent).text = String.format("%s%%", format.format(it.count))
                // max sets the diagram's full scale and count fills it. For example, count 30 with
                // max 60 draws a half arc while the label reads "30%".
                itemView.findViewById<ArcSectorDiagram>(R.id.diagram).setMaxCount(it.max)
                itemView.findViewById<ArcSectorDiagram>(R.id.diagram).setValues(
                        listOf(SectorItem(itemView.context, R.color.correct, it.count)),
                        false)
            }
        } ?: {
            // With no usable ProgressComponent the tile shows "0%" on a 100 scale with no sectors
            // drawn.
            itemView.findViewById<TextView>(R.id.percent).text = "0%"
            itemView.findViewById<ArcSectorDiagram>(R.id.diagram).setMaxCount(100f)
            itemView.findViewById<ArcSectorDiagram>(R.id.diagram).setValues(
                    emptyList(),
                    false)
        }.invoke()
    }
}
