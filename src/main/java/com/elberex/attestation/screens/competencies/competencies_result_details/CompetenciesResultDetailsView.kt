/*
 * Shows competency results in a decorated list with a sort action in the menu. The sort item opens
 * a single-choice dialog whose pick reaches the presenter only on Save. The presenter then calls
 * setItems and one of the tint methods. The sort menu item is captured in prepareMenu so it can be
 * tinted later.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.elberex.attestation.R
import com.elberex.attestation.screens.common.competency.CompetencyDetailsAdapter
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.string
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.screens.android.screen.list.AndroidListView

import kotlin.jvm.internal.Ref

class CompetenciesResultDetailsView : AndroidListView<CompetenciesResultDetailsPresenter,
        CompetencyDetailsAdapter>() {

    override fun getMenuResourceId(): Int = R.menu.competencies_sort

    override fun createAdapter(): CompetencyDetailsAdapter {
        return CompetencyDetailsAdapter(presenter)
    }

    override fun getLayoutId(): Int = R.layout.screen_competency_result_details

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // Consumes the event after asking the presenter to open the dialog.
            R.id.sort -> presenter.onSortClick().let { true }
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    override fun getTitle() = context.string(R.string.competencies_screen_title_text)

    override fun bindView(view: View) {
        super.bindView(view)

        view.findViewById<RecyclerView>(R.id.list).run {
            addItemDecoration(StubLineDecorator(context))
        }
    }

    /**
     * Replaces the adapter's items with the list the presenter has already sorted.
     */
    fun setItems(items: List<CompetencyResultItem>) {
        (adapter as CompetencyDetailsAdapter).items = items
    }

    fun showFilterDialog(selectedFilter: CompetencyFilter) {
        // Mutable holder so the click lambda can record the choice. It starts at the current
        // filter's index and is sent only when Save is pressed, so Cancel leaves the filter
        // unchanged.
        val lastSelected: Ref.IntRef = Ref.IntRef().apply { element = selectedFilter.index }
        // The option order gives the index passed to onFilterClick, which the presenter turns back
        // into a filter with CompetencyFilter.indexOf.
        val options = arrayOf(
                context.string(R.string.tests_competencies_sorting_ascending_text),
                context.string(R.string.tests_competencies_sorting_descending_text),
                context.string(R.string.common_a_z_sorting_text),
                context.string(R.string.common_z_a_sorting_text)
        )
        AlertDialog.Builder(context).run {
            setSingleChoiceItems(options as Array<out CharSequence>, lastSelected.element) {
                _, which -> lastSelected.element = which
            }
            setPositiveButton(R.string.common_save_button) { _, _ ->
                presenter.onFilterClick(lastSelected.element)
            }
            setNegativeButton(android.R.string.cancel, null)
            show()
        }
    }

    fun setFilterUnSelected() {
        sortMenuItem?.let {
            TintUtils.setDrawableTint(context, it.icon, R.color.navBarElement)
        }
    }

    fun setFilterSelected() {
        sortMenuItem?.let {
            TintUtils.setDrawableTint(context, it.icon, R.color.navBarElementActive)
        }
    }

    /**
     * Null until prepareMenu runs, so tint calls made before then change nothing.
     */
    private var sortMenuItem: MenuItem? = null

    override fun prepareMenu(menu: Menu?) {
        super.prepareMenu(menu)
        menu?.run {
            sortMenuItem = findItem(R.id.sort)
        }
    }
}
