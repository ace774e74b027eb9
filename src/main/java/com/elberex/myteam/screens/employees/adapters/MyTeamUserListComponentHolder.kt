/*
 * Shows a vertical list of employee rows inflated from item_component_group and drawn by an
 * EmployeesAdapter that holds the presenter. Items go straight to the adapter.
 */
package com.elberex.myteam.screens.employees.adapters

import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup

import com.elberex.core.inflate
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.GroupComponentHolder
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.myteam.R
import com.elberex.myteam.screens.employees.EmployeesPresenter

class MyTeamUserListComponentHolder(
    parent: ViewGroup,
    val presenter: EmployeesPresenter
) : GroupComponentHolder<EmployeesAdapter>(parent.inflate(R.layout.item_component_group)) {

    init {
        // The decorator is added once, in init, so resetting items through setItems does not stack
        // another one.
        list.addItemDecoration(StubLineDecorator(itemView.context))
    }

    override fun setItems(items: List<ComponentData>) = adapter.setItems(items)

    override fun createAdapter() = EmployeesAdapter(presenter)

    override fun createLayoutManager() = LinearLayoutManager(itemView.context)

    /**
     * Clicks reported to the holder are ignored here; only EmployeesAdapter is given the
     * presenter.
     */
    override fun onComponentClick(item: ComponentData) = Unit
}
