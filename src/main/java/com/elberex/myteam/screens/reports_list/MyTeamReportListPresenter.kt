/*
 * Drives the team reports list. Items come once from the interactor and are pushed to the view
 * when it is created. A tap is sent to a screen chosen by the row's IdComponent, and only while
 * the device is online. On tablets, the tapped row or the row named by the arguments is also
 * marked as selected in the view.
 */
package com.elberex.myteam.screens.reports_list

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.di.annotations.IsTablet
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.screens.android.screen.list.ListPresenter
import javax.inject.Inject

class MyTeamReportListPresenter @Inject constructor(
    @IsTablet val isTablet: Boolean
) : ListPresenter<MyTeamAndroidRouter, MyTeamReportListView, MyTeamReportListInteractor, ReportsArguments>(),
    OnComponentClickListener {

    /**
     * This is computed once and then reused, so whichever of setArguments or viewCreated reads it
     * first triggers the single getItems call.
     */
    private val items by lazy { interactor.getItems() }

    override fun onComponentClick(item: ComponentData) {
        if (!interactor.isOnline()) {
            view.showNetworkError()
            return
        }
        if (isTablet) {
            view.setSelected(item)
        }
        // Group header rows have no IdComponent, so the id is null and no branch runs; ids 2 to 5
        // all open the same report screen, each passing its own id.
        when ((item.data[IdComponent::class.java] as? IdComponent)?.id) {
            1 -> router.startUsersActivityScreen((item.data[IdComponent::class.java] as? IdComponent)?.id!!, arguments.managerId)
            2, 3, 4, 5 -> router.startReportScreen((item.data[IdComponent::class.java] as? IdComponent)?.id!!, arguments.managerId)
            6 -> router.startAveragePassingScreen((item.data[IdComponent::class.java] as? IdComponent)?.id!!, arguments.managerId)
            7 -> router.startTeamResultScreen((item.data[IdComponent::class.java] as? IdComponent)?.id!!, arguments.managerId)
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        view.setItems(items)
    }

    override fun setArguments(arguments: ReportsArguments?) {
        super.setArguments(arguments)
        arguments?.let { args ->
            val position = items.indexOfFirst {
                (it.data[IdComponent::class.java] as? IdComponent)?.id == args.id
            }
            if (position != -1 && isTablet) {
                view.setSelected(
                    items[position]
                )
                view.scrollToPosition(position)
            }
        }
    }
}
