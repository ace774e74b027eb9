/*
 * Binds one free-text form question to an edit field and a hint label. A TextWatcher copies each
 * change into actualData.value and then calls notifyValueChanged, so the listener from the base
 * class learns of every keystroke. refreshState fills the field and the label from the bound
 * question.
 */
package com.elberex.authorization.screens.form.viewholders

import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.screens.form.FormPresenter

class FormInputTextViewHolder(itemView: View, presenter: FormPresenter) : FormViewHolder(itemView, presenter) {

    private val editText: EditText = itemView.findViewById<AppCompatEditText>(R.id.edit)

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The value is read from editText rather than s, but both hold the same current
                // text.
                actualData.value = editText.text.toString()
                notifyValueChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun refreshState(item: FormQuestionDto) {
        itemView.findViewById<AppCompatEditText>(R.id.edit).let {
            it.hint = item.name
            // setText fires the TextWatcher, so binding also writes item.value into actualData and
            // notifies the listener.
            it.setText(item.value)
            // The field is activated only while an error is attached to this holder.
            it.isActivated = error != null
        }
        itemView.findViewById<TextView>(R.id.hint).let {
            // A null or empty hint hides the label entirely, so it takes no space.
            if (actualData.hint.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = actualData.hint
                it.visibility = View.VISIBLE
            }
        }
    }
}
