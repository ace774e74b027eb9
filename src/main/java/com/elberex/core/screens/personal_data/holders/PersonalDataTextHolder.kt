/*
 * Binds a free-text question, used for every type without a holder of its own. refreshState shows
 * the hint, the question name and the stored answer. A watcher copies each change of the field
 * into the question and asks for its section header to be redrawn.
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

/**
 * Free text question; every edit is written back into the question's value.
 */
class PersonalDataTextHolder(itemView: View,
                             presenter: PersonalDataPresenter,
                             private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {

    private fun getItem(): Question = actualData as Question

    override fun refreshState(actualData: Any?) {
        val item = getItem()
        if (item.hint.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            deepLinkHandler.handle(itemView.findViewById(R.id.hint), Html.fromHtml(item.hint))
            itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        }
        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = item.name
        // This setText also fires the watcher, so binding writes the shown text back into the
        // question; a null answer becomes "" both in the field and in the question.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).setText(item.value.value)
    }

    init {
        // Multi-line plain text; it is set once, since this holder serves text rows only.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        itemView.findViewById<AppCompatEditText>(R.id.general_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The answer is kept exactly as typed, so a cleared field leaves an empty string,
                // which the header counts as unanswered.
                getItem().value.value = charSequence.toString()
                // Every keystroke redraws the section header, keeping its answered count current.
                presenter.updateQuestionAndNotifyHeader(adapterPosition)
            }
        })
    }
}
