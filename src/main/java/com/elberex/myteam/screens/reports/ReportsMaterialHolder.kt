/*
 * Binds a material row. The info view and the image are filled from the ComponentData, and a tap
 * sends that ComponentData to ComponentClickListener. Both child views are looked up once when the
 * holder is built, then reused on every bind.
 */
package com.elberex.myteam.screens.reports

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.components.setComponent
import com.elberex.core.screens.empty.getEmptyPresenter
import com.elberex.core.view.TitleDescriptionComponentView
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.core.view.image.ElberexImageView
import com.elberex.myteam.R
import com.elberex.screens.types.base.presenter.Presenter

class ReportsMaterialHolder(view: View, val componentClickListener: ComponentClickListener)
    : ExpandableViewHolder<Presenter<*, *, *, *>>(view, getEmptyPresenter()) {

    /**
     * Looked up once in the constructor, not on every bind as in the other report holders.
     */
    private val info = itemView.findViewById<TitleDescriptionComponentView>(R.id.info)
    private val image = itemView.findViewById<ElberexImageView>(R.id.image)

    @Suppress("UNCHECKED_CAST")
    override fun refreshState(actualData: Any?) {
        val data = actualData as ComponentData

        // Both views are filled before the id and type checks, so rows that cannot be opened are
        // still shown.
        info.setComponent(data)
        image.setComponent(data)

        val id = data.data[IdComponent::class.java] as? IdComponent
        val type = data.data[TypeIdComponent::class.java] as? TypeIdComponent

        // only materials with both an id and a type can be opened
        if (id == null || type == null) {
            itemView.setOnClickListener(null)
            return
        }

        // Set only when id and type are both present; rows without them have any earlier listener
        // cleared above.
        itemView.setOnClickListener {
            // The lambda captures the data bound at this call, so a tap always sends the row's
            // latest bound object.
            componentClickListener.onClickComponent(data)
        }
    }
}
