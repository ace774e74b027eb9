/*
 * Renders a row that holds a nested vertical list of managers. The group layout is inflated with
 * an EmployeesAdapter built on the presenter and a LinearLayoutManager. setItems forwards the
 * row's items straight to that inner adapter.
 */
package com.elberex.myteam.screens.employees.adapters

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.GroupComponentHolder
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.myteam.R
import com.elberex.myteam.screens.employees.EmployeesPresenter
import android.support.v7.widget.LinearLayoutManager
import com.elberex.core.inflate

class MyTeamManagersListComponentHolder(parent: ViewGroup, val presenter: EmployeesPresenter) : GroupComponentHolder<EmployeesAdapter>(parent.inflate(R.layout.item_component_group)) {

    init {
        // Added once in init, so rebinding the row does not stack extra divider decorations.
        list.addItemDecoration(StubLineDecorator(itemView.context))
    }

    override fun setItems(items: List<ComponentData>) {
        adapter.setItems(items)
    }

    override fun createAdapter() = EmployeesAdapter(presenter)

    override fun createLayoutManager() = LinearLayoutManager(itemView.context)

    /**
     * Clicks reported at the group level are ignored.
     */
    override fun onComponentClick(item: ComponentData) {

    }
}
