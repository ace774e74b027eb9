/*
 * Binds a phone-number Question to a form row. The flow matches the numeric holder: refreshState
 * copies the hint, name and value from actualData into the views, and the watcher added in init
 * copies each edit back into the item's value before asking the presenter to update the row at
 * adapterPosition. actualData has to be a Question whenever the row is refreshed or edited.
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

class PersonalDataPhoneHolder(itemView: View,
                              presenter: PersonalDataPresenter,
                              private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {


    /**
     * Each getItem call repeats the cast of actualData; the parameter is not used.
     */
    override fun refreshState(actualData: Any?) {
        when {
            // An empty or null hint hides the hint view instead of showing blank space.
            getItem().hint.isNullOrEmpty() -> itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
            else -> {
                deepLinkHandler.handle(itemView.findViewById(R.id.hint), Html.fromHtml(getItem().hint))
                itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
            }
        }
        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = getItem().name
        // setText triggers onTextChanged below, so a rebind also writes the value back and
        // notifies the presenter.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).setText(getItem().value.value)
    }

    init {
        // Only the input type differs from the numeric holder: a phone keyboard.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).inputType = InputType.TYPE_CLASS_PHONE
        itemView.findViewById<AppCompatEditText>(R.id.general_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Stores the full text on every change, which keeps the item in step with the
                // field.
                getItem().value.value = charSequence.toString()
                presenter.updateQuestionAndNotifyHeader(adapterPosition)
            }

        })
    }

    /**
     * Throws ClassCastException when actualData is not a Question.
     */
    private fun getItem() : Question {
        return actualData as Question
    }

}
