/*
 * Lists the profile screen's widgets and uses each widget's id as its view type. Id 11 gets a
 * PersonalDataHolder, 14 gets a LastActivityHolder, and every other id gets a ProfileItemHolder.
 * The adapter also keeps one expanded flag per position, so a recycled ProfileItemHolder shows the
 * state the user chose for that position. The holder reports each toggle through a callback, and
 * binding writes the stored flag back.
 */
package com.elberex.core.screens.profile.data

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ProfileKeys
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.personal_data.PersonalDataHolder
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class ProfileDataAdapter(
    presenter: BaseProfileMainPresenter<*, *, *, *, *>,
    private val profileKeys: ProfileKeys,
    private val minCount: Int
) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Widget, ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>>(
    presenter
) {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
    ): ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>> {
        val holder: ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>
        if (type == 11) {
            val view = inflateView(parent, R.layout.item_widget_button)
            holder = PersonalDataHolder(view, presenter)
        } else if (type == 14) {
            val view = inflateView(parent, R.layout.item_widget_last_activity)
            holder = LastActivityHolder(view, presenter)
        } else {
            val view = inflateView(parent, R.layout.item_profile_data)
            // The lambda records the toggle reported for the holder's adapter position, keeping
            // expanded in step with what the user chose.
            holder = ProfileItemHolder(view, presenter, profileKeys, minCount) { index, state ->
                expanded[index] = state
            }
        }
        return holder
    }

    /**
     * Created by the items setter, with one entry per widget. It has to be assigned before any
     * holder is bound.
     */
    private lateinit var expanded: Array<Boolean>

    var items: List<Widget> = ArrayList()
        set(value) {
            field = value
            // A new list resets every card to collapsed; for example, three widgets give [false,
            // false, false].
            expanded = Array(value.size) { false }
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(
        holder: ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>,
        position: Int
    ) {
        if (holder is ProfileItemHolder) {
            // Restores the saved flag on the reused holder, which would otherwise keep the value
            // from the position it showed before. This is done ahead of the base bind call.
            holder.isExpanded = expanded[position]
        }
        super.onBindViewHolder(holder, position)
    }

    override fun getItem(position: Int): Widget {
        return items[position]
    }

    /**
     * Returning the widget id as the view type lets onCreateViewHolder branch on the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].id
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
