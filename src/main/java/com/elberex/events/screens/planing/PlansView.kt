/*
 * Android view for the plans tab. It reuses the shared events list UI, gives the adapter
 * PlansPresenter as its listener, and supplies the plans title and the events menu.
 */
package com.elberex.events.screens.planing

import android.view.View
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.events.EventsAdapter
import com.elberex.events.screens.events.EventsAndroidView
import javax.inject.Inject

/**
 * Ui запланированных мероприятий.
 */
class PlansView @Inject constructor(@IsTablet isTablet: Boolean) :
        EventsAndroidView<PlansPresenter>(isTablet) {

    override fun createAdapter(): EventsAdapter<PlansPresenter> {
        return EventsAdapter(presenter)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        val scrollView: View = view.findViewById(R.id.scroller)
        // Hidden here, so the base layout's scroller never shows on this tab.
        scrollView.visibility = View.GONE
    }

    /**
     * Left empty, so no item decoration is added to this list.
     */
    override fun addDecorator() {}

    override fun getTitle(): String {
        return string(context, R.string.events_plans_subsection_title)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_events
    }
}
