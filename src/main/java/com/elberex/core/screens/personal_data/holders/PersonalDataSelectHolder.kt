/*
 * Binds a select question, showing its hint and name and the chosen option as the field text. A
 * tap on the non-editable field opens a single-choice dialog of the options. Choosing one writes
 * it into the question, updates the field, refreshes the header count and closes the dialog;
 * cancel leaves the answer unchanged.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.utils.DeepLinkHandler

/**
 * Question answered with one of its options, picked in a dialog; the field itself is not typed in.
 */
class PersonalDataSelectHolder(itemView: View,
                               presenter: PersonalDataPresenter,
                               private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {

    private val field = itemView.findViewById<AppCompatEditText>(R.id.general_text)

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
        field.setText(item.value.value)
    }

    init {
        // Being unfocusable, the field routes a tap to the click listener instead of the keyboard,
        // and the base focus-loss check never runs for this row.
        field.isFocusable = false
        field.isCursorVisible = false
        field.setOnClickListener {
            val item = getItem()
            // With no options the dialog is empty. indexOf preselects the current answer, and
            // gives -1, so nothing is checked, when the answer is null or not among the options.
            val options = item.options ?: emptyList()
            AlertDialog.Builder(itemView.context)
                    .setTitle(item.name)
                    .setSingleChoiceItems(options.toTypedArray<CharSequence>(), options.indexOf(item.value.value)) { dialog, which ->
                        item.value.value = options[which]
                        // The field is set here because the row is not rebound after a choice;
                        // only the header is notified.
                        field.setText(options[which])
                        presenter.updateQuestionAndNotifyHeader(adapterPosition)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.common_cancel_btn, null)
                    .show()
        }
    }
}
