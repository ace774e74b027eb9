/*
 * Binds one key/value row of a form list. refreshState writes the key and value into two text
 * views. A click on the row sends the currently bound entry to a presenter callback chosen by the
 * entry's type.
 */
package com.elberex.core.screens.profile.data

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class FormHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
    ScreenViewHolder<KeyValue, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    init {
        view.setOnClickListener {
            // The type code picks the callback. Codes 1, 2, 4 and 5 pass the entry's value, code 3
            // passes nothing, and any other code makes the click do nothing.
            when (actualData!!.type) {
                1 -> presenter.onPhoneClick(actualData!!.value)
                2 -> presenter.onEmailClick(actualData!!.value)
                3 -> presenter.onEmptyEmailClick()
                4 -> presenter.onChiefEmailClick(actualData!!.value)
                5 -> presenter.onChiefPhoneClick(actualData!!.value)
            }
        }
    }

    override fun refreshState(actualData: KeyValue) {
        itemView.findViewById<TextView>(R.id.name).text = actualData.key
        itemView.findViewById<TextView>(R.id.answer).text = actualData.value
    }
}
