/*
 * Shows the contact-us form with a subject field and a message field, sends user actions to
 * ContactUsWritePresenter and offers the methods the presenter calls back. Tapping the subject
 * field asks the presenter to open a single-choice topic dialog, and a confirmed pick goes back to
 * the presenter with its index. The send menu item and hiding the screen both read the current
 * text of both fields, hand it to the presenter and then hide the keyboard. Messages to the user
 * appear as snackbars, and the presenter turns input off and on around a send request.
 */
package com.elberex.message_chat.screens.contact_us_write

import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.view.MenuItem
import android.view.View
import com.elberex.core.quantityString
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.message_chat.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

class ContactUsWriteAndroidView @Inject constructor() : AndroidView<ContactUsWritePresenter>(),
        View.OnClickListener {

    override fun getLayoutId() = R.layout.screen_contact_us_write
    override fun getMenuResourceId() = R.menu.message_contact_us_write

    override fun getTitle() = context.getString(R.string.messages_write_us_title_text)

    /**
     * Only the subject field is wired to this listener, so onClick reacts to that one view.
     */
    override fun bindView(view: View) {
        view.findViewById<AppCompatEditText>(R.id.subject).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.subject) {
            presenter.onSelectSubjectClick()
        }
    }

    fun showSelectSubjectDialog(topics: Array<String>, lastSelected: Int) {
        // Holds the checked index while the dialog is open; it starts at lastSelected, which is -1
        // when nothing was chosen, and is reported only when Done is pressed.
        var selectedItem = lastSelected
        AlertDialog.Builder(context)
                .setTitle(R.string.messages_subject_title_text)
                .setSingleChoiceItems(
                        topics, lastSelected
                ) { _, selected ->
                    selectedItem = selected
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(
                        R.string.common_done_button
                ) { _, _ ->
                    if (selectedItem != -1) {
                        // With nothing checked (index -1), Done does nothing; otherwise, for
                        // example, index 2 sends topics[2] and 2, so the presenter can reopen the
                        // dialog at that item.
                        presenter.onSelectSubjectDialogClick(topics[selectedItem], selectedItem)
                    }
                }
                .show()
    }

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        if (menuItem?.itemId == R.id.send) {
            // Both fields are read at send time, and the presenter decides whether they are valid.
            presenter.onSendClick(root.findViewById<AppCompatEditText>(R.id.subject).text.toString(), root.findViewById<AppCompatEditText>(R.id.message).text.toString())
            hideKeyboard()
        }

        return super.onMenuItemSelected(menuItem)
    }

    /**
     * When the screen is hidden, the current text is passed on so the presenter can keep it as a
     * draft.
     */
    override fun hided() {
        super.hided()
        presenter.onHide(root.findViewById<AppCompatEditText>(R.id.subject).text.toString(), root.findViewById<AppCompatEditText>(R.id.message).text.toString())
        hideKeyboard()
    }

    fun setSubject(subject: String) {
        root.findViewById<AppCompatEditText>(R.id.subject).setText(subject)
    }

    fun setMessage(message: String) {
        root.findViewById<AppCompatEditText>(R.id.message).setText(message)
    }

    fun showSubjectEmptyMessage() {
        showSnackBar(context.string(R.string.messages_choose_subject_error_text))
    }

    fun showBodyEmptyMessage() {
        showSnackBar(context.string(R.string.messages_enter_message_error_text))
    }

    /**
     * time is passed twice: once to choose the plural form and once as the number formatted into
     * it.
     */
    fun showSuccessMessage(time: Int) {
        showSnackBar(
                context.quantityString(
                        R.plurals.messages_contact_us_auto_reply_answer_text,
                        time,
                        time
                )
        )
    }

    private fun showSnackBar(message: String) {
        root.snackBar(message)
    }

    fun setInputEnabled() {
        root.findViewById<AppCompatEditText>(R.id.subject).isEnabled = true
        root.findViewById<AppCompatEditText>(R.id.message).isEnabled = true
        root.findViewById<AppCompatEditText>(R.id.message).isFocusableInTouchMode = true
        root.findViewById<AppCompatEditText>(R.id.message).isFocusable = true
    }

    fun setInputDisabled() {
        root.findViewById<AppCompatEditText>(R.id.subject).isEnabled = false
        root.findViewById<AppCompatEditText>(R.id.message).isFocusableInTouchMode = false
        root.findViewById<AppCompatEditText>(R.id.message).isFocusable = false
        root.findViewById<AppCompatEditText>(R.id.message).isEnabled = false
    }

    fun showError(error: Throwable) {
        showSnackBar(context.string(R.string.common_no_internet_error_text))
    }

}
