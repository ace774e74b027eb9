/*
 * Lists a group's employees, each as a material-list row whose holder reports taps to the
 * employees presenter.
 */
package com.elberex.myteam.screens.employees.adapters

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.MaterialListItemComponentHolder
import com.elberex.myteam.R
import com.elberex.myteam.screens.employees.EmployeesPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A group's employees, one row each; a tap goes to the presenter.
 */
class EmployeesAdapter(private val presenter: EmployeesPresenter) : ComponentAdapter() {

    /**
     * Every view type gets the same holder, bound to the constructor's presenter rather than the
     * one passed in. The cast widens the holder to the generic return type, hence the suppressed
     * unchecked warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, itemPresenter: Presenter<*, *, *, *>) =
        MaterialListItemComponentHolder(inflateView(parent, R.layout.item_material_list_component), presenter)
            as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
}
