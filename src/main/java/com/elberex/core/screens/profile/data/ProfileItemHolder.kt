/*
 * Renders one profile category card: a title plus a nested list of key/value rows fed through a
 * FormsAdapter. For the forms and groups categories with more than minCount entries, an expand
 * button switches between the first minCount rows and all rows. Each toggle goes through the
 * expand callback so the outer adapter can set isExpanded again on a later bind. Other categories
 * show every row and hide the button.
 */
package com.elberex.core.screens.profile.data

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.android.screen.list.ScreenViewHolder

class ProfileItemHolder(
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>,
    private val profileKeys: ProfileKeys,
    private val minCount: Int,
    expand: (Int, Boolean) -> Unit
) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    /**
     * Full list of the current category. It is stored only for collapsible cards, and the click
     * handler reads it to rebuild the rows.
     */
    private lateinit var list: WidgetList<KeyValue>
    private val adapter = FormsAdapter(presenter)
    /**
     * Whether all rows are shown. The outer adapter writes it before binding, and the click
     * handler flips it.
     */
    var isExpanded: Boolean = false

    init {
        view.findViewById<RecyclerView>(R.id.form_list).layoutManager =
            LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.form_list).adapter = adapter
        // Nested scrolling is off so the inner list moves with the outer list instead of scrolling
        // on its own.
        view.findViewById<RecyclerView>(R.id.form_list).isNestedScrollingEnabled = false
        val decoration = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(view.context.resources.getDrawable(R.drawable.profile_divider))
        view.findViewById<RecyclerView>(R.id.form_list).addItemDecoration(decoration)
        view.findViewById<TextView>(R.id.expand).setOnClickListener {
            // The guard ignores clicks on lists that cannot be shortened. Example: with minCount 3
            // and 5 rows, collapsed shows rows 0 to 2 and expanded shows all 5.
            if (list.size > minCount) {
                isExpanded = !isExpanded
                // adapterPosition is the card's index in the outer adapter, where the flag is
                // stored.
                expand(adapterPosition, isExpanded)
                if (isExpanded) {
                    adapter.items = list
                    itemView.findViewById<TextView>(R.id.expand).setText(R.string.common_roll_up_button)
                } else {
                    itemView.findViewById<TextView>(R.id.expand)
                        .setText(R.string.common_expand_button)
                    adapter.items = list.subList(0, minCount)
                }
            }
        }
    }

    override fun refreshState(actualData: Widget) {
        itemView.findViewById<TextView>(R.id.category_title).text = actualData.name
        // With as?, data of any other type gives null and the block below is skipped, leaving the
        // rows and the button as they were.
        val list = actualData.data as? WidgetList<KeyValue>
        list?.let {
            // Only forms and groups longer than minCount can be collapsed
            if ((actualData.name == profileKeys.forms || actualData.name == profileKeys.groups) && it.size > minCount) {
                itemView.findViewById<TextView>(R.id.expand).visibility = View.VISIBLE
                // Stored here because only this branch shows the button whose handler reads it.
                this.list = list
                if (isExpanded) {
                    adapter.items = list
                    itemView.findViewById<TextView>(R.id.expand).setText(R.string.common_roll_up_button)
                } else {
                    itemView.findViewById<TextView>(R.id.expand)
                        .setText(R.string.common_expand_button)
                    // subList(0, minCount) gives the first minCount entries; the size is above
                    // minCount in this branch, so the range is in bounds.
                    adapter.items = list.subList(0, minCount)
                }
            } else {
                // Without the button the card always shows every row, whatever isExpanded holds.
                itemView.findViewById<TextView>(R.id.expand).visibility = View.GONE
                adapter.items = list
            }
        }
    }
}
