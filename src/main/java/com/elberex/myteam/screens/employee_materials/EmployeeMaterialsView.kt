/*
 * Shows an employee's materials as a grouped, expandable list and passes user actions to
 * EmployeeMaterialsPresenter. The presenter drives the screen through the public methods: it
 * supplies grouped materials, expands or collapses groups, sets the text shown for empty lists,
 * shows toasts, toggles the action button and updates the filter menu item. User input flows the
 * other way, as button clicks, filter and refresh menu selections and filter dialog choices all
 * call back into the presenter.
 */
package com.elberex.myteam.screens.employee_materials

import android.support.design.widget.FloatingActionButton
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.dialogs.FilterDialogBuilder
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.material_list.ChangeStubTextReceiver
import com.elberex.core.screens.material_list.MaterialListAdapter
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.R

import javax.inject.Inject

class EmployeeMaterialsView @Inject constructor(
        private val configurationManager: ConfigurationManager
) : ElberexListView<EmployeeMaterialsPresenter, MaterialListAdapter<EmployeeMaterialsPresenter>>() {

    /**
     * Created in bindView, so calling any set*StubText method before bindView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var changeStubTextReceiver: ChangeStubTextReceiver
    /**
     * Stays null until prepareMenu runs, and the filter-item methods use safe calls, so they do
     * nothing before then.
     */
    private var filterMenu: MenuItem? = null

    override fun createAdapter(): MaterialListAdapter<EmployeeMaterialsPresenter> {
        // The adapter gets the presenter and the configured maxVisibleItems value, and
        // showMaterials, expand, collapse and refreshItem all work through it.
        return MaterialListAdapter(presenter,
                configurationManager.maxVisibleItems, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_employee_materials
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.trainings_list_stub
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // With no item animator, expand, collapse and item changes redraw at once without
        // RecyclerView change animations.
        recyclerView.itemAnimator = null
        // The predicate is true for a position whose bound view is selected or whose adapter view
        // type is -1. A position with no bound view holder counts as not selected.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context) { recycler, position ->
            recycler.findViewHolderForAdapterPosition(position)?.itemView?.isSelected == true
                    || adapter.getItemViewType(position) == -1
        })
        // The nullable lookup lets the receiver be built even when the layout has no
        // materials_stub_text view.
        val stubTextView: TextView? = view.findViewById(R.id.materials_stub_text)
        changeStubTextReceiver = ChangeStubTextReceiver(stubTextView)
        // The button is found by R.id.actions here and again on each showFab or hideFab call.
        root.findViewById<FloatingActionButton>(R.id.actions).setOnClickListener { presenter.onFabClick() }
    }

    fun showMaterials(map: Map<MaterialGroupBean, List<MaterialListBean>>) {
        adapter.set(map)
    }

    fun collapse(position: Int) {
        adapter.collapseGroup(position)
    }

    fun expand(position: Int) {
        adapter.expandGroup(position)
    }

    fun showFilterDialog(choices: Array<FilterItem>) {
        // The chosen FilterItem is passed straight to presenter.onFilterDialogClick.
        FilterDialogBuilder(context).build(choices) { presenter.onFilterDialogClick(it) }
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_employee_materials
    }

    override fun prepareMenu(menu: Menu) {
        filterMenu = menu.findItem(R.id.action_filter)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning true marks filter and refresh as handled, and any other id returns false so it
        // is left unhandled here.
        return when (menuItem.itemId) {
            R.id.action_filter -> {
                presenter.onFilterMenuClick()
                true
            }
            R.id.action_refresh -> {
                presenter.onRefresh()
                true
            }
            else -> false
        }
    }

    fun setEmptyTrainingsStubText() {
        changeStubTextReceiver.setEmptyTrainingsStubText()
    }

    fun setEmptyTestsStubText() {
        changeStubTextReceiver.setEmptyTestsStubText()
    }

    fun setEmptySurveyStubText() {
        changeStubTextReceiver.setEmptySurveyStubText()
    }

    fun setEmptyMaterialsStubText() {
        changeStubTextReceiver.setEmptyMaterialsStubText()
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.myteam_data_dwnld_error_alert_text, Notifier.Length.LONG)
    }

    fun showCannotShowInterviewDetailsToast() {
        Notifier.notify(root, R.string.myteam_survey_no_finish_alert_text, Notifier.Length.LONG)
    }

    fun showNotStartedTrainingToast() {
        Notifier.notify(root, R.string.myteam_course_no_finish_alert_text, Notifier.Length.LONG)
    }

    fun showNotStartedTestToast() {
        Notifier.notify(root, R.string.myteam_test_no_finish_alert_text, Notifier.Length.LONG)
    }

    fun showFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).show()
    }

    fun hideFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).hide()
    }

    fun refreshItem(material: MaterialListBean) {
        // The adapter is given the bean itself rather than a position.
        adapter.notifyItemChanged(material)
    }

    fun showFilterMenuItem() {
        filterMenu?.isVisible = true
    }

    fun hideFilterMenuItem() {
        filterMenu?.isVisible = false
    }

    fun setFilterMenuItemActive() {
        // Active and default states differ only in the tint colour applied to the same ic_filter
        // drawable.
        filterMenu?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElementActive)
    }

    fun setFilterMenuItemDefault() {
        filterMenu?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElement)
    }
}
