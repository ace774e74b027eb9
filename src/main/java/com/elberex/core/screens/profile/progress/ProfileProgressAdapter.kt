/*
 * Lists the profile's progress widgets by turning each Widget's type string into an integer view
 * type, then turning that integer into a holder with its layout. getItemViewType and
 * onCreateViewHolder must use the same numbers. For example, "team" gives 2, which builds a
 * MyTeamHolder on item_widget_group and passes it isTablet. Setting items redraws the whole list.
 * Unrecognised type strings get an empty view.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.view.ViewGroup

import com.elberex.core.R
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.kpi.widget.KpiWidgetHolder
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.data.LastActivityHolder
import com.elberex.core.screens.profile.progress.discover.DiscoversHolder
import com.elberex.core.screens.profile.progress.learn.CourseHolder
import com.elberex.core.screens.profile.progress.month_focus.MonthFocusHolder
import com.elberex.core.screens.profile.progress.my_team.MyTeamHolder
import com.elberex.core.screens.profile.progress.rewards.RewardsHolder
import com.elberex.core.screens.profile.progress.tests.TestsHolder
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.personal_data.PersonalDataHolder
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.holders.MyResultsHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * moduleDescriptionProvider is passed only to MonthFocusHolder, and isTablet only to MyTeamHolder.
 */
class ProfileProgressAdapter(
    private val moduleDescriptionProvider: ModuleDescriptionProvider,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>,
    @IsTablet val isTablet: Boolean) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Widget, ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {

    /**
     * Only assigning a new list triggers notifyDataSetChanged. Adding to or removing from the
     * current list in place does not refresh the views.
     */
    var items: MutableList<Widget> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each number here must match one returned by getItemViewType. No type produces 5 or 9, and
     * sync uses 99. Several types share item_widget_group but differ in holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>> {
        return when (type) {
            0 -> RatingHolder(parent.inflateView(R.layout.item_widget_rating), presenter)
            1 -> ContinueHolder(parent.inflateView(R.layout.item_widget_button), presenter)
            2 -> MyTeamHolder(parent.inflateView(R.layout.item_widget_group), presenter, isTablet)
            3 -> CourseHolder(parent.inflateView(R.layout.item_widget_group), presenter)
            4 -> TestsHolder(parent.inflateView(R.layout.item_widget_group), presenter)
            6 -> MonthFocusHolder(moduleDescriptionProvider, parent.inflateView(R.layout.item_widget_group), presenter)
            7 -> MyResultsHolder(parent.inflateView(R.layout.item_widget_group), presenter)
            8 -> DiscoversHolder(parent.inflateView(R.layout.item_widget_group), presenter)
            99 -> SyncHolder(parent.inflateView(R.layout.item_widget_sync), presenter)
            10 -> OfflineHolder(parent.inflateView(R.layout.item_dashboard_offline), presenter)
            11 -> PersonalDataHolder(parent.inflateView(R.layout.item_widget_button), presenter)
            12 -> KpiWidgetHolder(parent.inflateView(R.layout.item_widget_kpi), presenter)
            13 -> RewardsHolder(parent.inflateView(R.layout.item_widget_reward_group), presenter)
            14 -> LastActivityHolder(parent.inflateView(R.layout.item_widget_last_activity), presenter)
            // Unknown widget types get an empty placeholder view
            else -> object : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(View(parent.context), presenter) {
                // Binding does nothing, since the placeholder is a bare View with no content.
                override fun refreshState(actualData: Widget) {
                }
            }
        }
    }

    /**
     * The match is exact and case-sensitive: "Team" or a new type string falls to -1 and gets the
     * empty placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            "rating" -> 0
            "continue_learning" -> 1
            "team" -> 2
            "training" -> 3
            "test" -> 4
            "month_focus" -> 6
            "results" -> 7
            "discover" -> 8
            "sync" -> 99
            "offline" -> 10
            "personal_data" -> 11
            "kpi" -> 12
            "badge" -> 13
            "last_activity" -> 14
            else -> -1
        }
    }

    /**
     * Reads the current list directly, so a position outside 0 until items.size throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Widget {
        return items[position]
    }

    /**
     * The count always follows the current items list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
