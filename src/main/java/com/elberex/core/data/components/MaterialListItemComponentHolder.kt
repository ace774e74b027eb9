/*
 * Binds one material row's component data to three child views: title and description, an arc
 * diagram drawn without smoothing, and an image. A row click listener is set only when one is
 * given, and it reports the holder's current actualData.
 */
package com.elberex.core.data.components

import android.view.View

import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.TitleDescriptionComponentView
import com.elberex.core.view.image.ElberexImageView

open class MaterialListItemComponentHolder(itemView: View, listener: OnComponentClickListener? = null) : ComponentHolder(itemView) {

    init {
        if (listener != null) {
            itemView.setOnClickListener {
                listener.onComponentClick(actualData)
            }
        }
    }

    override fun refreshState(componentData: ComponentData) {
        itemView.findViewById<TitleDescriptionComponentView>(R.id.info).setComponent(componentData)
        itemView.findViewById<ArcSectorDiagram>(R.id.diagram).setComponent(componentData, smoothDrawing = false)
        itemView.findViewById<ElberexImageView>(R.id.image).setComponent(componentData)
    }

}
