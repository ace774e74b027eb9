package com.elberex.myteam.screens.reports

import android.view.View
import com.elberex.core.screens.empty.getEmptyPresenter
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The row that tells a report has no data; its text is in its layout.
 */
class ReportsEmptyHolder(view: View) : ExpandableViewHolder<Presenter<*, *, *, *>>(view, getEmptyPresenter()) {

    /**
     * Never expands, so a tap on the empty row opens nothing.
     */
    override fun canExpand(): Boolean = false

    /**
     * Nothing to bind: the row shows only its layout.
     */
    override fun refreshState(actualData: Any?) = Unit
}
