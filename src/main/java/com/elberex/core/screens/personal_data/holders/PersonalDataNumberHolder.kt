/*
 * Binds a numeric Question to a form row. refreshState fills the hint, the label and the text from
 * the item, and the text watcher set up in init writes each edit back into the item's value and
 * tells the presenter the row's adapterPosition. The item comes from the inherited actualData, so
 * actualData must hold a Question before either path runs.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.utils.DeepLinkHandler

class PersonalDataNumberHolder(itemView: View,
                               presenter: PersonalDataPresenter,
                               private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {
    /**
     * Casts on every call, so any actualData that is not a Question throws ClassCastException.
     */
    private fun getItem() : Question {
        return actualData as Question
    }

    /**
     * The parameter is not read; the item comes from actualData through getItem.
     */
    override fun refreshState(actualData: Any?) {
        val item = getItem()
        when {
            item.hint.isNullOrEmpty() -> itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
            else -> {
                // The hint text is parsed from HTML into styled text and handed to deepLinkHandler
                // together with the hint's TextView.
                deepLinkHandler.handle(itemView.findViewById(R.id.hint), Html.fromHtml(item.hint))
                itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
            }
        }
        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = item.name
        // setText also fires the watcher's onTextChanged, so each rebind writes the same value
        // back into the item and calls the presenter.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).setText(item.value.value)
    }


    init {
        // Set once per holder, so every item bound to it gets a number keyboard.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).inputType = InputType.TYPE_CLASS_NUMBER
        itemView.findViewById<AppCompatEditText>(R.id.general_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Stores the whole current text, not just the changed range, so the item always
            // mirrors the field.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                getItem().value.value = charSequence.toString()
                presenter.updateQuestionAndNotifyHeader(adapterPosition)
            }

        })
    }

}
