/*
 * Inflates a fixed child layout into itself and fills its title, description and date text views
 * from a ComponentData. Every constructor calls init, so the child layout exists before
 * setComponent looks views up by id. setComponent reads two optional entries from component.data,
 * keyed by class; each entry that is present updates only its own views, and an entry that is
 * absent leaves those views as they were.
 */
package com.elberex.core.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TitleDescriptionComponent

class TitleDescriptionComponentView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // The layout is inflated with no root and then added as the only child, so the ids used in
        // setComponent resolve inside it.
        addView(FrameLayout.inflate(context, R.layout.title_description_component_layout, null))
    }

    fun setComponent(component: ComponentData) {
        (component.data[TitleDescriptionComponent::class.java] as? TitleDescriptionComponent)?.let {
            findViewById<TextView>(R.id.title).text = it.title
            findViewById<TextView>(R.id.description).text = it.description
            // descriptionColor is used as a color resource id and resolved against the current
            // context.
            findViewById<TextView>(R.id.description).setTextColor(ContextCompat.getColor(context, it.descriptionColor))
            // An empty description collapses its view, so it takes no space instead of leaving a
            // blank line.
            findViewById<TextView>(R.id.description).visibility = if (it.description.isEmpty()) View.GONE else View.VISIBLE
        }
        (component.data[StringDateComponent::class.java] as? StringDateComponent)?.let {
            findViewById<TextView>(R.id.date).text = it.date
            // The date view is shown only for a non-empty string and collapsed otherwise.
            findViewById<TextView>(R.id.date).visibility = if (it.date.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

}
