/*
 * Shows the details of one material: a scrollable header with two counted parts above a list of
 * employees grouped under expandable categories, which MaterialDetailsAdapter draws. The presenter
 * drives the screen through the public show, expand and collapse methods. The base class calls the
 * overrides for layout, menu, title and progress. On tablets, swipe refresh and progress fades are
 * turned off and the title comes from the module description. Once a MenuController is set, it
 * takes over the options menu from the default one.
 */
package com.elberex.myteam.screens.material_details

import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.adapters.header_expandable.Category
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.myteam.R
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.screens.material_details.adapter.MaterialDetailsAdapter
import com.elberex.myteam.screens.scrollable_header.ScrollableHeaderView
import com.elberex.myteam.widgets.PartDescription
import javax.inject.Inject

class MaterialDetailsView @Inject constructor(
        private val moduleDescriptions: MyTeamModuleDescription,
        @IsTablet
        private val isTablet: Boolean,
        private val configurationManager: ConfigurationManager
) : ScrollableHeaderView<Any, MaterialDetailsAdapter, MaterialDetailsPresenter, Category, MaterialDetailEmployeeBean>() {

    private var menuController: MenuController? = null

    override fun bindView(view: View) {
        super.bindView(view)
        // With a cache size of zero, no off-screen views are kept bound, so every item scrolled
        // back into view goes through the adapter again.
        recyclerView.setItemViewCacheSize(0)
        // Group shadows are drawn for items of view type 1
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context, { _: RecyclerView, position: Int ->
            adapter.getItemViewType(position) == 1
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_training_details
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.empty_employees
    }

    override fun isSwipeEnabled(): Boolean {
        return !isTablet
    }

    override fun fadeInProgress() {
        if (!isTablet)
            super.fadeInProgress()
    }

    override fun fadeOutProgress() {
        if (!isTablet)
            super.fadeOutProgress()
    }

    override fun leftPartDescription(data: HeaderData): PartDescription {
        // An empty left text gives an empty description, so no plural label is shown; otherwise
        // data.leftPlurals picks the quantity form, e.g. 1 selects the "one" form and 5 selects
        // the "many" or "other" form, depending on the locale.
        return PartDescription(data.left, if (data.left.isEmpty()) "" else context.resources.getQuantityString(R.plurals.myteam_points_text, data.leftPlurals))
    }

    override fun rightPartDescription(data: HeaderData): PartDescription {
        // Same rule as the left part, using data.right and data.rightPlurals with the
        // course-attempts plural.
        return PartDescription(data.right, if (data.right.isEmpty()) "" else context.resources.getQuantityString(R.plurals.myteam_right_top_course_attempts, data.rightPlurals))
    }

    override fun createAdapter(): MaterialDetailsAdapter {
        // The adapter gets the presenter for item callbacks and the configured limit of visible
        // items.
        return MaterialDetailsAdapter(presenter, configurationManager.maxVisibleItems)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun collapse(category: Category, position: Int) {
        adapter.collapse(category, position)
    }

    fun expand(category: Category, position: Int) {
        adapter.expand(category, position)
    }

    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    fun showCannotShowInterviewDetailsToast() {
        Notifier.notify(root, R.string.myteam_survey_no_finish_alert_text, Notifier.Length.LONG)
    }

    fun showStub() {
        // Defers to the base class's empty-state handling, which uses the layout from
        // getEmptyViewLayoutId.
        onEmpty()
    }

    fun showNotStartedTrainingToast() {
        Notifier.notify(root, R.string.myteam_course_no_finish_alert_text, Notifier.Length.LONG)
    }

    fun showNotStartedTestToast() {
        Notifier.notify(root, R.string.myteam_test_no_finish_alert_text, Notifier.Length.LONG)
    }

    override fun getMenuResourceId(): Int {
        // Falls back to menu_main when no controller has been set.
        return menuController?.menuResourceId ?: R.menu.menu_main
    }

    override fun prepareMenu(menu: Menu) {
        menuController?.prepareMenu(menu)
    }

    /**
     * With a controller, its answer is returned directly and the refresh fallback is never
     * reached; without one, only the refresh action is handled, by reloading through the
     * presenter.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        menuController?.let {
            return menuController?.onMenuItemSelected(menuItem) == true
        }?:run {
            if (menuItem.itemId == R.id.action_refresh) {
                presenter.onRefresh()
                return true
            }
        }
        return false
    }

    override fun getTitle(): String {
        // Tablets show the module title; phones show the material detail title.
        return if(isTablet) moduleDescriptions.title else context.resources.getString(R.string.myteam_material_detail_title)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * Shows the select_user prompt and hides the header and list; showMaterial is the exact
     * inverse. When root is null these calls do nothing.
     */
    fun showMaterialNotSelected() {
        root?.findViewById<View>(R.id.select_user)?.visibility = View.VISIBLE
        root?.findViewById<View>(R.id.scrollable_header)?.visibility = View.GONE
        root?.findViewById<RecyclerView>(R.id.list)?.visibility = View.GONE
    }

    fun showMaterial() {
        root?.findViewById<View>(R.id.select_user)?.visibility = View.GONE
        root?.findViewById<View>(R.id.scrollable_header)?.visibility = View.VISIBLE
        root?.findViewById<RecyclerView>(R.id.list)?.visibility = View.VISIBLE
    }

    fun showEventDate(formattedDate: String) {
        // The localized label and the date are joined by one space, e.g. label "X" and date "Y"
        // give "X Y".
        showMaterialDate(String.format("%s %s", root.resources.getString(R.string.myteam_event_date_text), formattedDate))
    }

}
