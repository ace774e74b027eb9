/*
 * Binds a month-focus info card with an image, a name, a button label and a module title. Its
 * button sends "month_focus" with a null id and an InfoPair that wraps the holder's actualData, so
 * the presenter gets the whole item rather than an id.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

/**
 * description is kept as a property because refreshState reads its title for items that are not
 * links.
 */
class MonthFocusInfoMaterial(val description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : FocusHolder(description, view, presenter) {

    private val name: TextView = itemView.findViewById(R.id.name)
    private val image: ElberexImageView = itemView.findViewById(R.id.image)
    private val button: ElberexButton = itemView.findViewById(R.id.look_material)

    init {
        button.setOnClickListener { presenter.onWidgetClick("month_focus", null, InfoPair("info", actualData)) }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        // Center-crop is set on every bind, so the image fills its view whatever scale type it had
        // before.
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        name.text = item.name
        // A null urlTitle falls back to the default look text resource.
        item.urlTitle?.let { button.setText(it) } ?: button.setText(R.string.dashboard_look_text)
        // Link items show a fixed link-material title, and other items show the module description
        // title, which is null when no description was given.
        if (item.isLink()) itemView.findViewById<TextView>(R.id.module_name).text = string(R.string.common_link_material_title_text)
        else itemView.findViewById<TextView>(R.id.module_name).text = description?.title
    }

    /**
     * As an inner class, each InfoPair keeps a reference to the holder that created it.
     */
    inner class InfoPair(monthFocus: String, val actualData: MonthFocus) : PairData(monthFocus)
}
