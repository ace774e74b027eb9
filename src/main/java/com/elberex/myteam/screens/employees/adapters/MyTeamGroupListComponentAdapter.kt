/*
 * Chooses a row layout per component. getItemViewType reads the numeric id from each item's
 * IdComponent and maps it to one of four view-type constants. onCreateViewHolder then builds the
 * matching holder, giving each the presenter, and the reports row also the scroll listener.
 */
package com.elberex.myteam.screens.employees.adapters

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.myteam.R
import com.elberex.myteam.screens.employees.EmployeesPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class MyTeamGroupListComponentAdapter(private val presenter: EmployeesPresenter, val scrollListener: HorizontalScrollListener.ScrollEventListener) : ComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, itemPresenter: Presenter<*, *, *, *>): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> {
        // The casts are unchecked because each holder declares its own narrower generic types.
        @Suppress("UNCHECKED_CAST")
        return when (type) {
            managerWidget -> MyTeamManagerComponentHolder(inflateView(parent, R.layout.item_manager_header), presenter) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
            // This requires the presenter to implement OnComponentClickListener; otherwise the
            // cast throws when a reports row is created.
            reportsWidget -> MyTeamResultListComponentHolder(parent, presenter as OnComponentClickListener, scrollListener) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
            managersGroup -> MyTeamManagersListComponentHolder(parent, presenter) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
            employeesGroup -> MyTeamUserListComponentHolder(parent, presenter) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
            else -> MyTeamUserListComponentHolder(parent, presenter) as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
        }
    }

    // Maps the component id to the view type
    override fun getItemViewType(position: Int) = when ((getItem(position).data[IdComponent::class.java] as? IdComponent)?.id) {
        // For example, id 11 gives managerWidget (0). A missing IdComponent yields null and lands
        // in employeesGroup (3).
        11 -> managerWidget
        8 -> reportsWidget
        10 -> managersGroup
        else -> employeesGroup
    }

    companion object {
        /**
         * These values are the adapter's view types and must stay distinct for the when branches
         * to match.
         */
        const val managerWidget = 0
        const val reportsWidget = 1
        const val managersGroup = 2
        const val employeesGroup = 3
    }
}
