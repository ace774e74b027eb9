/*
 * Drives the materials list screen: it configures the recycler, supplies the adapter, menu and
 * empty layout to the base list view, and passes menu clicks and filter dialog results on to the
 * presenter. The presenter calls back into setData, refreshItem and the filter methods to update
 * what is shown. The filter item's visibility is kept in isFilterVisible, so a show or hide call
 * made before the menu exists still takes effect when prepareMenu runs.
 */
package com.elberex.myteam.screens.materials

import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elberex.core.dialogs.FilterDialogBuilder
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.R
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.screens.material_details.MenuController
import com.elberex.myteam.screens.materials.adapters.MaterialsAdapter
import javax.inject.Inject

class MaterialsView @Inject constructor() : ElberexListView<MaterialsPresenter, MaterialsAdapter>(), MenuController {
    /**
     * Survives menu recreation, because prepareMenu reapplies it to each newly found item.
     */
    private var isFilterVisible = false

    override fun bindView(view: View) {
        super.bindView(view)
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        // The decorator asks whether the row at a position is selected; a position with no bound
        // holder counts as not selected.
        recyclerView.addItemDecoration(
                ElberexGroupShadowDecorator(context, { recycler: RecyclerView, position: Int ->
                    recycler.findViewHolderForAdapterPosition(position)?.itemView?.isSelected ?: false
                })
        )
    }

    /**
     * Null until prepareMenu runs, so the methods below that touch it do nothing before then.
     */
    private var filterMenu: MenuItem? = null

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.empty_materials
    }

    override fun createAdapter(): MaterialsAdapter {
        return MaterialsAdapter(presenter)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_employee_materials
    }

    override fun prepareMenu(menu: Menu) {
        filterMenu = menu.findItem(R.id.action_filter)
        // Applies any show or hide call that arrived while filterMenu was still null.
        filterMenu?.isVisible = isFilterVisible
    }

    /**
     * Returning true marks the filter and refresh items as handled; any other item returns false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when {
            menuItem.itemId == R.id.action_filter -> {
                presenter.onFilterMenuClick()
                true
            }
            menuItem.itemId == R.id.action_refresh -> {
                presenter.onRefresh()
                true
            }
            else -> false
        }
    }

    override fun invalidateOptionsMenu() {
        activity.invalidateOptionsMenu()
    }

    override fun getTitle(): String {
        return context.getString(R.string.myteam_material_tab_title)
    }

    fun setData(been: List<MaterialListBean>) {
        adapter.set(been)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun showFilterMenuItem() {
        isFilterVisible = true
        // Updates the item at once if the menu exists; otherwise only the flag changes, and
        // prepareMenu applies it later.
        filterMenu?.isVisible = isFilterVisible
    }

    fun hideFilterMenuItem() {
        isFilterVisible = false
        filterMenu?.isVisible = isFilterVisible
    }

    fun setFilterMenuItemActive() {
        // The tint is not stored anywhere, so unlike visibility it is lost if this runs before
        // prepareMenu.
        filterMenu?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElementActive)
    }

    fun setFilterMenuItemDefault() {
        filterMenu?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElement)
    }

    fun showFilterDialog(items: Array<FilterItem>) {
        // Each time the dialog reports a change, that change goes to the presenter, which decides
        // how to update the list.
        FilterDialogBuilder(context).build(items, { changed ->
            presenter.onFilterDialogClick(changed)
        })
    }

    fun refreshItem(material: MaterialListBean) {
        // The adapter finds the row to redraw from the bean itself rather than from a position.
        adapter.notifyItemChanged(material)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun useFixedSize(): Boolean {
        return true
    }

}
