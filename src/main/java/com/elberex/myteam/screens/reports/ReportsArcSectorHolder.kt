/*
 * Binds a report row that holds an ArcSectorComponent to an arc diagram. Each percent becomes a
 * SectorItem, and the diagram's maximum is set from the component. If the row also holds a
 * TitleDescriptionComponent, tapping the info area opens a dialog with that title, that
 * description and a close button. The row never expands, and it uses the empty presenter.
 */
package com.elberex.myteam.screens.reports

import android.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import com.elberex.core.data.ArcSectorComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.screens.empty.getEmptyPresenter
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.SectorItem
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.myteam.R
import com.elberex.screens.types.base.presenter.Presenter

class ReportsArcSectorHolder(val view: View) :
    ExpandableViewHolder<Presenter<*, *, *, *>>(view, getEmptyPresenter()) {

    /**
     * Always false, so this row is never treated as an expandable group.
     */
    override fun canExpand(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun refreshState(actualData: Any?) {
        val data = actualData as ComponentData
        val diagramComponent =
                data.data[ArcSectorComponent::class.java] as? ArcSectorComponent
        // When the row has no diagram component nothing is reset, so a recycled holder keeps
        // whatever diagram and info listener it showed before.
        if (diagramComponent != null) {

            val values = diagramComponent.percents.map {
                SectorItem(itemView.context, it)
            }
            // The maximum is set before the values, so the sectors are measured against the
            // current row's max.
            itemView.findViewById<ArcSectorDiagram>(R.id.arc_diagram)
                    .setMaxCount(diagramComponent.max)

            itemView.findViewById<ArcSectorDiagram>(R.id.arc_diagram)
                    .setValues(values, true)

            val infoComponent =
                    data.data[TitleDescriptionComponent::class.java] as? TitleDescriptionComponent

            // Without a TitleDescriptionComponent, any click listener on the info area from an
            // earlier bind stays in place.
            if (infoComponent != null) {
                itemView.findViewById<FrameLayout>(R.id.info).setOnClickListener {
                    AlertDialog.Builder(itemView.context)
                            .setTitle(infoComponent.title)
                            .setMessage(infoComponent.description)
                            .setNegativeButton(R.string.common_close_button) { dialog, _ -> dialog.dismiss() }
                            .create().show()
                }
            }
        }
    }
}
