/*
 * Shows the reports list and carries out the presenter's requests: it sets the title, passes data
 * to ReportsAdapter, expands and collapses groups, changes the selection, and saves or restores
 * screen state. Expansion and selection live in the adapter, and scroll position lives in the
 * RecyclerView layout manager. getReportsViewData gathers these three into a ReportsScreenState,
 * and setState puts them back in the same three parts. The sync menu item and swipe refresh both
 * lead to reloading through the presenter.
 */
package com.elberex.myteam.screens.reports

import android.view.MenuItem
import android.view.View
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.core.view.decorators.StubLineDecorator

class ReportsAndroidView : ElberexListView<ReportsPresenter, ReportsAdapter>() {

    /**
     * The presenter is cast to both listener interfaces, so a presenter that lacks either one
     * throws ClassCastException when the adapter is built.
     */
    override fun createAdapter(): ReportsAdapter =
        ReportsAdapter(presenter as OnExpandClick, presenter as ComponentClickListener)

    override fun isSwipeEnabled(): Boolean = true

    fun setData(materials: Map<ComponentData, List<ComponentData>>) {
        adapter.setData(materials)
    }

    /**
     * Each title setter only replaces the string that getTitle returns, and nothing here redraws
     * the title.
     */
    fun setUsersActivityTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_user_activity_title_text)
    }

    fun setMaterialsPassingAllTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_progress_all_materials_text)
    }

    fun setMaterialPassingCourseTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_progress_courses_text)
    }

    fun setMaterialPassingTestsTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_progress_tests_text)
    }

    fun setMaterialPassingSurveysTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_progress_surveys_text)
    }

    fun setProgressLearnTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_progress_title_text)
    }

    fun setTestsAveragePassingTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_average_score_text)
    }

    fun setTeamResultsTitle() {
        titleString = context.getString(com.elberex.myteam.R.string.myteam_reports_team_result_text)
    }

    fun setExpanded(list: List<ComponentData>) {
        adapter.setExpandedItems(list)
    }

    /**
     * Empties the adapter's expanded-item collection in place, and no adapter method is called
     * here.
     */
    fun collapseAll() {
        adapter.expandedItems.clear()
    }

    fun setSelected(component: ComponentData?) {
        adapter.setSelected(component)
    }

    fun getReportsViewData(): ReportsScreenState {
        val expandedItems = adapter.expandedItems
        val selectedItem = adapter.getSelectedItem()
        // The `!!` throws if the list has no layout manager yet, while setState uses `?.` and
        // skips the scroll restore in that case.
        val layoutState = recyclerView.layoutManager!!.onSaveInstanceState()

        return ReportsScreenState(expandedItems, selectedItem, layoutState)
    }

    /**
     * Restores the three parts that getReportsViewData captured: expanded groups, the selected
     * item, then the saved layout-manager state.
     */
    fun setState(state: ReportsScreenState) {
        adapter.setExpandedItems(state.expanded)
        setSelected(state.selected)
        recyclerView.layoutManager?.onRestoreInstanceState(state.state)
    }

    fun dropSelectedItem() {
        adapter.setSelected(null)
    }

    fun showNetworkError() {
        // Stops a pull-to-refresh spinner that may still be running before the long error notice
        // is shown; refreshLayout may be null.
        refreshLayout?.isRefreshing = false
        Notifier.notify(root, com.elberex.myteam.R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun expand(adapterPosition: Int) {
        adapter.expandGroup(adapterPosition)
    }

    fun collapse(adapterPosition: Int) {
        adapter.collapseGroup(adapterPosition)
    }

    /**
     * Redeclared public so that code outside the view can reach the adapter, and the body only
     * delegates to the base.
     */
    public override fun getAdapter(): ReportsAdapter = super.getAdapter()

    public override fun getRecyclerView(): RecyclerView = super.getRecyclerView()

    /**
     * Empty until one of the title setters has run.
     */
    private var titleString = ""

    override fun getTitle(): String {
        return titleString
    }

    override fun bindView(view: View?) {
        super.bindView(view)

        list.apply {
            addItemDecoration(StubLineDecorator(this@ReportsAndroidView.context))
            addItemDecoration(StickHeaderItemDecoration(this, this@ReportsAndroidView.adapter, false, ContextCompat.getDrawable(this@ReportsAndroidView.context, R.drawable.decorator_list_divider)))
            // Setting the item animator to null turns off RecyclerView change animations, so rows
            // update at once when groups expand or collapse.
            itemAnimator = null
        }
    }

    override fun getMenuResourceId(): Int = com.elberex.myteam.R.menu.menu_sync

    /**
     * The sync item asks the presenter to refresh and consumes the event, and every other item
     * goes to the base class.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when(menuItem.itemId) {
            com.elberex.myteam.R.id.sync -> {
                presenter.onRefresh()
                true
            }
            else -> super.onMenuItemSelected(menuItem)
        }
    }
}
