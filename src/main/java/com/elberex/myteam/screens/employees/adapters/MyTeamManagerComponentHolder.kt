/*
 * Binds the manager header row. A click sends the item currently bound to
 * presenter.onComponentClick. refreshState sets the avatar from the whole component and the name
 * text and color from its TitleDescriptionComponent.
 */
package com.elberex.myteam.screens.employees.adapters

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.components.setComponent
import com.elberex.core.view.image.ElberexImageView
import com.elberex.myteam.R
import com.elberex.myteam.screens.employees.EmployeesPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyTeamManagerComponentHolder(view: View, presenter: EmployeesPresenter) : ScreenViewHolder<ComponentData, EmployeesPresenter>(
        view,
        presenter) {

    init {
        itemView.setOnClickListener {
            // actualData is read when the click happens, so it refers to the most recently bound
            // item.
            presenter.onComponentClick(actualData)
        }
    }

    override fun refreshState(actualData: ComponentData) {
        itemView.findViewById<ElberexImageView>(R.id.avatar_image).setComponent(actualData)
        // Without a TitleDescriptionComponent the name keeps the text and color from the previous
        // bind of this recycled view.
        actualData.data[TitleDescriptionComponent::class.java]?.let {
            (it as? TitleDescriptionComponent)?.let {
                itemView.findViewById<TextView>(R.id.manager_name).let { textView ->
                    textView.text = it.title
                }
                itemView.findViewById<TextView>(R.id.manager_name).apply {
                    // descriptionColor is treated as a color resource id and applied to the name,
                    // not to a description view.
                    setTextColor(ContextCompat.getColor(itemView.context, it.descriptionColor))
                }
            }
        }
    }
}
