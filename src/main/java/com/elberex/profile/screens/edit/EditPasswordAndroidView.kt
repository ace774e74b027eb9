/*
 * Renders the change-password screen and passes user input on to EditPasswordPresenter. bindView
 * attaches a text watcher so that every edit calls onPasswordChanged, and the presenter answers by
 * enabling or disabling the save button and the visibility eye. The save button sends the current
 * text to onDoneClick. The injected isTablet flag sets the screen type: tablets get a transparent
 * screen, tap-outside and close-button dismissal and their own title, while phones get a close
 * icon in the toolbar. Every view is looked up by id from root on each call, so no view references
 * are kept between calls.
 */
package com.elberex.profile.screens.edit

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton
import com.elberex.profile.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController
import javax.inject.Inject

class EditPasswordAndroidView @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        private val toolbarController: ToolbarController
) : AndroidView<EditPasswordPresenter>() {

    /**
     * A single watcher is created along with this view object and attached in bindView. It only
     * relays onTextChanged to the presenter.
     */
    private val passwordChangeListener = PasswordChangeListener()

    override fun bindView(view: View) {
        (root.findViewById(R.id.edit_password_text) as AppCompatEditText)
                .addTextChangedListener(passwordChangeListener)

        (root.findViewById(R.id.save_button) as ElberexButton).setOnClickListener {
            // The field is looked up again on each click, so the text sent is whatever is typed at
            // the moment of the click.
            val edit =  root.findViewById(R.id.edit_password_text)
                    as AppCompatEditText
            presenter.onDoneClick(edit.text.toString())
        }
        // These lookups are cast nullable, so a layout without these views is skipped rather than
        // throwing. A tap on the surrounding container and a tap on the close button both go back.
        if (isTablet){
            (root.findViewById(R.id.edit_parent_container) as FrameLayout?)?.setOnClickListener { presenter.onBackPressed() }
            (root.findViewById(R.id.edit_close_button) as ImageView?)?.setOnClickListener { presenter.onBackPressed() }
        }
        // The button starts disabled because the field is still empty. onPasswordChanged enables
        // it once any text is typed.
        disableSaveButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_edit
    }

    override fun showed() {
        // Only phones get the toolbar close icon; tablets use the close button wired in bindView
        // instead.
        if (!isTablet)
            toolbarController.setBackIconToClose()
    }

    override fun isTransparent(): Boolean {
        // Tablet screens are transparent, which matches the tap-outside-to-close handling set up
        // in bindView.
        return isTablet
    }

    override fun getTitle(): String {
        return context.resources.getString(if (isTablet)
            R.string.profile_screen_title_text
        else R.string.profile_change_password_title)
    }
    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun hideEye() {
        val passwordInputLayout = root.findViewById(R.id.edit_password_input_layout) as TextInputLayout
        passwordInputLayout.isPasswordVisibilityToggleEnabled = false
    }

    fun hidePassword() {
        val passwordInputLayout =
            root.findViewById(R.id.edit_password_input_layout) as? TextInputLayout
        if (passwordInputLayout != null) {
            val editText = passwordInputLayout.editText
            // This only acts when the field has text, because with an empty field the presenter
            // has already hidden the eye. It turns the toggle off and on, masks the text again and
            // puts the cursor at the end of the text.
            if(editText?.text?.isNotEmpty() == true){
                passwordInputLayout.isPasswordVisibilityToggleEnabled = false
                passwordInputLayout.isPasswordVisibilityToggleEnabled = true
                editText.transformationMethod = PasswordTransformationMethod()
                editText.setSelection(editText.text.length)
            }
        }

    }

    fun showEye() {
        val passwordInputLayout =
            root.findViewById(R.id.edit_password_input_layout) as? TextInputLayout
        if (passwordInputLayout != null){
            passwordInputLayout.isPasswordVisibilityToggleEnabled = true
        }
    }

    fun disableSaveButton() {
        val saveButton = root.findViewById(R.id.save_button) as ElberexButton
        saveButton.isEnabled = false
    }

    fun enableSaveButton() {
        val saveButton = root.findViewById(R.id.save_button) as ElberexButton
        saveButton.isEnabled = true
    }

    fun showNetworkError() {
        showToast(context.getString(R.string.common_internet_connect_error_alert_text))
    }

    fun showProfileChangedToast() {
        showToast(context.getString(R.string.common_pass_change_hint_text))
    }

    private inner class PasswordChangeListener : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s)
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
