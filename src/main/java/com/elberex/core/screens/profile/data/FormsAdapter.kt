/*
 * Supplies the key/value rows shown inside one profile card. Each position maps to one entry of
 * items, and each row is a FormHolder inflated from item_form and sharing the card's presenter.
 * Replacing items redraws the whole list.
 */
package com.elberex.core.screens.profile.data

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.screens.android.screen.list.ListAdapter

class FormsAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
    ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, KeyValue, FormHolder>(presenter) {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): KeyValue {
        return items[position]
    }

    /**
     * Only assigning a new list triggers the full refresh; changes made inside the same list
     * object are not reported. Starts empty, so the count is zero.
     */
    var items: List<KeyValue> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
    ): FormHolder {
        val view = inflateView(parent, R.layout.item_form)
        return FormHolder(view, presenter)
    }
}
