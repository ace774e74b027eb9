/*
 * Binds a group-header row. It colours a status indicator, fills the title and description, shows
 * a percentage from ProgressComponent, and shows an arrow that turns when the group is open. A tap
 * passes the current isExpanded and adapterPosition to OnExpandClick, which decides whether to
 * expand or collapse. canExpand follows clickable, which each refreshState works out again from
 * whether a ClickableComponent is present.
 */
package com.elberex.myteam.screens.reports

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.background
import com.elberex.core.data.ClickableComponent
import com.elberex.core.data.ColorComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ProgressComponent
import com.elberex.core.screens.empty.getEmptyPresenter
import com.elberex.core.view.TitleDescriptionComponentView
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.myteam.R
import com.elberex.screens.types.base.presenter.Presenter
import java.text.DecimalFormat

class ReportsHeaderHolder(view: View, listener: OnExpandClick) :
    ExpandableViewHolder<Presenter<*, *, *, *>>(view, getEmptyPresenter()) {

    override fun canExpand(): Boolean = clickable

    /**
     * True until the first refreshState, which sets it from the bound data.
     */
    var clickable = true

    init {
        itemView.setOnClickListener {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is changing,
            // so the listener must cope with that value.
            listener.onClick(isExpanded, adapterPosition)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun refreshState(actualData: Any?) {
        val data = actualData as ComponentData
        val colorComponent = data.data[ColorComponent::class.java] as? ColorComponent

        // With no ColorComponent, the indicator keeps its earlier background.
        if (colorComponent != null) {
            val statusIndicator = itemView.findViewById<View>(R.id.status_indicator)
            statusIndicator.background(colorComponent.color)
        }

        val textContentSmall = itemView.findViewById<TitleDescriptionComponentView>(R.id.title_description)
        textContentSmall.setComponent(data)

        val progressComponent = data.data[ProgressComponent::class.java] as? ProgressComponent

        if (progressComponent != null) {
            // The pattern "#.#" keeps at most one decimal and drops a trailing zero: 75.0 is shown
            // as "75" and 37.5 as "37.5".
            val df = DecimalFormat("#.#")
            val percent = df.format(progressComponent.count / progressComponent.max * 100f)
            // "%%" writes a literal percent sign, so "37.5" becomes "37.5%".
            itemView.findViewById<TextView>(R.id.percent).text = String.format("%s%%", percent)
        }

        // The row counts as clickable only when a ClickableComponent is present, and this also
        // drives canExpand.
        clickable = data.data[ClickableComponent::class.java] as? ClickableComponent != null
        itemView.findViewById<ImageView>(R.id.arrow).visibility = if (clickable) View.VISIBLE else View.GONE
        // Turns the arrow 180 degrees for an open group and sets it back to 0 on rebind, so
        // recycled holders never keep a stale rotation.
        itemView.findViewById<ImageView>(R.id.arrow).rotation = if (isExpanded) 180f else 0f
    }
}
