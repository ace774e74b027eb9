/*
 * Shows the month-focus list and picks a layout and holder for each item from its entityType
 * string. getItemViewType maps the five known type strings to the companion constants, and
 * onCreateViewHolder turns each constant into its holder. Discover, training and info cards get a
 * module description that is looked up once, at construction. Assigning items redraws the whole
 * list, and every bind also writes the position label.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.android.module.AndroidModuleDescription
import com.elberex.screens.android.screen.list.ListAdapter

class MonthFocusAdapter (
        moduleDescriptionProvider: ModuleDescriptionProvider,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, MonthFocus, FocusHolder>(presenter) {

    companion object {
        /**
         * These are the view types returned by getItemViewType and matched in onCreateViewHolder,
         * so they must stay distinct.
         */
        const val interview = 0
        const val discover = 1
        const val test = 2
        const val training = 3
        const val info = 4
    }

    /**
     * Looked up once when the adapter is built. A null result leaves the matching cards without a
     * module name.
     */
    private var discoverModuleDescription: ElberexModuleDescription? = moduleDescriptionProvider.getModuleDescription("discovers")
    private var infoModuleDescription: ElberexModuleDescription? = moduleDescriptionProvider.getModuleDescription("infos")
    private var learnModuleDescription: ElberexModuleDescription? = moduleDescriptionProvider.getModuleDescription("trainings")

    var items: WidgetList<MonthFocus> = WidgetList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): MonthFocus {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): FocusHolder {

        return when (type) {
            interview -> MonthFocusInterview(null, inflateView(parent, R.layout.item_month_focus_survey), presenter)
            // The cast accepts null. A non-null description must be an AndroidModuleDescription,
            // or the cast throws.
            discover -> MonthFocusDiscover(discoverModuleDescription as AndroidModuleDescription?, inflateView(parent, R.layout.item_month_focus_discover), presenter)
            test -> MonthFocusTest(null, inflateView(parent, R.layout.item_month_focus_test), presenter)
            training -> MonthFocusTraining(learnModuleDescription as AndroidModuleDescription?, inflateView(parent, R.layout.item_month_focus_training), presenter)
            info -> MonthFocusInfoMaterial(infoModuleDescription as AndroidModuleDescription?, inflateView(parent, R.layout.item_month_focus_info_material), presenter)
            else -> object : FocusHolder(null, View(parent.context), presenter){
                override fun refreshState(actualData: MonthFocus) {

                }
            }

        }
    }

    override fun onBindViewHolder(holder: FocusHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Adding 1 makes the label 1-based, so the first of four items reads "1/4".
        holder.initPosition(position + 1, items.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Unrecognised entity types use the base class's view type. Unless that value equals one
        // of the constants, onCreateViewHolder builds the empty holder.
        return when(items[position].entityType){
            "discover" -> discover
            "interview" -> interview
            "info" -> info
            "test" -> test
            "training" -> training
            else -> super.getItemViewType(position)
        }
    }

}
