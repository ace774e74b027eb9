/*
 * Dashboard group for the manager's team. createAdapter builds a WidgetItemsAdapter of
 * MyTeamItemHolder rows, using the tablet or phone user layout, and setItems feeds it the users of
 * MyTeamData. onWidgetClick reports a tap on the group as a "team" click.
 */
package com.elberex.core.screens.profile.progress.my_team

import android.view.View
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.WidgetItemsAdapter
import com.elberex.core.view.results_widget.MyTeamData
import com.elberex.core.view.results_widget.User

/**
 * The manager's team; the title opens the my team module, a person their details. Tablets show the
 * people in wider cards.
 */
internal class MyTeamHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>, private val isTablet: Boolean) :
        WidgetGroupHolder<WidgetItemsAdapter<User>, MyTeamData>(view, presenter) {

    /**
     * The layout is picked each time createAdapter runs, from the isTablet value given at
     * construction.
     */
    override fun createAdapter() = WidgetItemsAdapter<User>(presenter,
            if (isTablet) R.layout.item_widget_user_tablet else R.layout.item_widget_user) { view, presenter ->
        MyTeamItemHolder(view, presenter)
    }

    override fun onWidgetClick() {
        // Only the type is passed, so id, data and callback take their default of null.
        presenter.onWidgetClick("team")
    }

    override fun setItems(items: MyTeamData) {
        adapter.items = items.users.toList()
    }
}
