/*
 * Shows the results material list as collapsible groups, with a stub when it is empty and a filter
 * menu item, and forwards user actions to MaterialListPresenter. The presenter drives it:
 * showMaterials replaces the adapter data and toggles the empty state, expand and collapse act on
 * group positions, and the stub-text and filter-icon methods change what the user sees. Changes
 * between empty and non-empty are also passed to an optional OnEmptyListener. The stub receiver is
 * created in bindView, so stub-text calls made before binding do nothing.
 */
package com.elberex.results.screens.material_list

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.dialogs.FilterDialogBuilder
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.material_list.ChangeStubTextReceiver
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.screens.material_list.MaterialListAdapter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.results.R
import com.elberex.screens.android.screen.list.OnEmptyListener

/**
 * Отображение списка материалов
 */
class MaterialListAndroidView : ElberexListView<MaterialListPresenter, MaterialListAdapter<*>>() {

    /**
     * This is created in bindView around the stub text view and can be replaced through
     * setChangeStubTextReceiver. Each stub-text method does nothing while it is null.
     */
    private var changeStubTextReceiver: ChangeStubTextReceiver? = null

    private var onEmptyListener: OnEmptyListener? = null
    /**
     * This is set from the inflated menu in prepareMenu, and the show, hide and icon methods do
     * nothing until then.
     */
    private var filterMenu: MenuItem? = null

    /**
     * This is resolved from the application assembly when the view object is constructed.
     */
    private val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.trainings_list_stub
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // With no item animator, adapter changes such as expanding and collapsing groups are
        // applied without item animations.
        recyclerView.itemAnimator = null
        // The decorator's predicate is true for a group header or for an item whose bound view is
        // selected. A position with no bound view holder counts as not selected.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context,
                { recycler, adapterPosition ->
                    val isChildChecked = recycler.findViewHolderForAdapterPosition(adapterPosition)?.itemView?.isSelected ?: false
                    // -1 is the view type of a group header
                    isChildChecked || adapter.getItemViewType(adapterPosition) == -1
                })
        )
        val stubText = view.findViewById<TextView>(R.id.materials_stub_text)
        changeStubTextReceiver = ChangeStubTextReceiver(stubText)
    }

    override fun createAdapter(): MaterialListAdapter<MaterialListPresenter> {
        // The visible-item limit comes from the configuration.
        return MaterialListAdapter(presenter, configurationManager.maxVisibleItems, false)
    }

    override fun onEmpty() {
        super.onEmpty()
        onEmptyListener?.onEmpty()
    }

    override fun onNotEmpty() {
        super.onNotEmpty()
        onEmptyListener?.onNotEmpty()
    }

    /**
     * Отображение списка материалов
     *
     * @param sectionItems Мапа, хранящая список групп и список вложеных материалов
     */
    fun showMaterials(sectionItems: Map<MaterialGroupBean, List<MaterialListBean>>) {
        // The empty state is switched before the adapter receives the map, and the map is passed
        // on even when it is empty.
        if (!sectionItems.isEmpty()) {
            onNotEmpty()
        } else {
            onEmpty()
        }
        adapter.set(sectionItems)
    }

    /**
     * Свернуть группу
     *
     * @param sectionAdapterPosition Позиция группы в списке
     */
    fun collapse(sectionAdapterPosition: Int) {
        adapter.collapseGroup(sectionAdapterPosition)
    }

    /**
     * Развернуть группу
     *
     * @param sectionAdapterPosition Позиция группы в списке
     */
    fun expand(sectionAdapterPosition: Int) {
        adapter.expandGroup(sectionAdapterPosition)
    }

    /**
     * Показать диалог фильтра
     *
     * @param items Список фильтров, из которых находится текущий
     */
    fun showFilterDialog(items: Array<FilterItem>) {
        // The dialog reports the chosen filter item straight to the presenter.
        FilterDialogBuilder(context)
                .build(items, { newItem -> presenter.onFilterClick(newItem) })
    }

    override fun getMenuResourceId(): Int {
        return R.menu.results_list
    }

    override fun prepareMenu(menu: Menu) {
        // The visibility of the previously found filter item carries over to the item from the
        // newly prepared menu, so a rebuilt menu keeps the filter shown or hidden. On the first
        // call the item starts hidden.
        val isVisible = if (filterMenu == null) false else filterMenu!!.isVisible
        filterMenu = menu.findItem(R.id.action_filter)
        if (filterMenu != null) {
            filterMenu!!.isVisible = isVisible
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only the filter item is consumed here; every other item returns false.
        if (menuItem.itemId == R.id.action_filter) {
            presenter.onFilterMenuClick()
            return true
        }
        return false
    }

    override fun invalidateOptionsMenu() {
        activity.invalidateOptionsMenu()
    }

    public override fun getTitle(): String {
        return context.getString(R.string.myresults_learning_subsection_title)
    }

    /**
     * Устанавливает заглушку для пустого списка обучений
     */
    fun setEmptyTrainingsStubText() {
        changeStubTextReceiver?.setEmptyTrainingsStubText()
    }

    /**
     * Устанавливает заглушку для пустого списка тестов
     */
    fun setEmptyTestsStubText() {
        changeStubTextReceiver?.setEmptyTestsStubText()
    }

    /**
     * Устанавливает заглушку для пустого списка опросов
     */
    fun setEmptySurveyStubText() {
        changeStubTextReceiver?.setEmptySurveyStubText()
    }

    /**
     * Устанавливает заглушку для пустого списка материалов
     */
    fun setEmptyMaterialsStubText() {
        changeStubTextReceiver?.setEmptyMaterialsStubText()
    }

    fun setChangeStubTextReceiver(changeStubTextReceiver: ChangeStubTextReceiver?) {
        this.changeStubTextReceiver = changeStubTextReceiver
    }

    /**
     * Устанавливает слушателя появления пустоты у списка
     *
     * @param onEmptyListener слушатель пустоты
     */
    fun setOnEmptyListener(onEmptyListener: OnEmptyListener) {
        this.onEmptyListener = onEmptyListener
    }

    /**
     * Обновление элемента списка, если с последнего момента отображения пришло обновление материала
     *
     * @param material Материал, данные которого необходимо обновить
     */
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
        // The filter icon is re-tinted with the active colour; setFilterMenuItemDefault restores
        // the normal nav-bar colour.
        filterMenu?.icon = TintUtils.setDrawableTint(context,
                R.drawable.ic_filter, R.color.navBarElementActive)
    }

    fun setFilterMenuItemDefault() {
        filterMenu?.icon = TintUtils.setDrawableTint(context,
                R.drawable.ic_filter, R.color.navBarElement)
    }

}
