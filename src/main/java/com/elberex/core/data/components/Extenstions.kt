/*
 * Binds component data to two kinds of view: each function looks up its own component type in the
 * data map, then either makes the view visible and fills it, or hides it with GONE when that type
 * is absent.
 */
package com.elberex.core.data.components

import android.view.View

import com.elberex.core.dp
import com.elberex.core.data.ArcSectorComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.SectorItem
import com.elberex.core.view.image.ElberexImageView

fun ElberexImageView.setComponent(component: ComponentData) {
    val data = component.data[ImageComponent::class.java] as? ImageComponent
    if (data != null) {
        visibility = View.VISIBLE
        setErrorDesc(data.errorDesc)
        // A round of -1 leaves the view's current radius untouched; any other value is converted
        // from dp, e.g. 8 becomes context.dp(8f).
        if (data.round != -1) {
            setRadius(context.dp(data.round.toFloat()))
        }
        setImage(data.image)
    }else {
        visibility = View.GONE
    }
}

fun ArcSectorDiagram.setComponent(data: ComponentData, smoothDrawing: Boolean) {
    val component = data.data[ArcSectorComponent::class.java] as? ArcSectorComponent
    if (component != null) {
        visibility = View.VISIBLE
        setMaxCount(component.max)
        setValues(component.percents.map { SectorItem(context, it) }, smoothDrawing)
    }else {
        visibility = View.GONE
    }
}
