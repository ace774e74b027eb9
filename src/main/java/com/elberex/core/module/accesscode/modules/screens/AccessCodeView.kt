/*
 * Runs the access-code entry screen, passing user actions to AccessCodePresenter, which calls the
 * public methods here to switch between an input state and a locked state. While the screen is
 * shown, every edit to the code field is reported to the presenter, and the listener is removed
 * again when the screen is hidden. Remaining attempts are shown through plural resources. The
 * locked state asks the presenter for a countdown whose ticks come back through setTimerText.
 */
package com.elberex.core.module.accesscode.modules.screens

import android.content.pm.ActivityInfo
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton

class AccessCodeView : AuthCommonScrollAndroidView<AccessCodePresenter>(), TextWatcher {

    lateinit var enterBtn: ElberexButton
    lateinit var exitBtn: ElberexButton
    lateinit var inputCodeField: EditText
    lateinit var tryEnterLaterField: TextView
    lateinit var accessCodeDescription: TextView

    override fun bindView(view: View) {
        enterBtn = view.findViewById(R.id.accept_code_btn)
        // The code is trimmed, so spaces typed around it are not sent. The lambda reads
        // inputCodeField only on click, after bindView has assigned it below.
        enterBtn.setOnClickListener { presenter.checkCode(inputCodeField.text.toString().trim()) }
        exitBtn = view.findViewById(R.id.exit_access_dialog_btn)
        exitBtn.setOnClickListener { presenter.onExitClick() }
        inputCodeField = view.findViewById(R.id.access_code_input)
        tryEnterLaterField = view.findViewById(R.id.try_enter_later_text)
        accessCodeDescription = view.findViewById(R.id.access_description)
    }

    /**
     * The current field text is sent in full on each change, not just the changed range; the other
     * two TextWatcher hooks are left empty.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.onTextChanged(inputCodeField.text.toString())
    }

    override fun showed() {
        super.showed()
        fadeOutProgress()
        // Adding here and removing in hided keeps one watcher per shown period, so repeated
        // show/hide cycles do not stack duplicate callbacks.
        inputCodeField.addTextChangedListener(this)
        // Tablets are locked to landscape, all other devices to portrait.
        activity.requestedOrientation = if (activity.resources.getBoolean(R.bool.isTablet)) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun hided() {
        super.hided()
        inputCodeField.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun getLayoutId() = R.layout.screen_access_code

    fun disposeKeyboard() {
        hideKeyboard()
    }

    fun setupView(attempts: Int) {
        // attempts both picks the plural form and fills its placeholder, e.g. 1 selects the
        // singular wording.
        accessCodeDescription.text = context.resources.getQuantityString(R.plurals.auth_enter_access_code_text, attempts, attempts)
        enterBtn.visibility = View.VISIBLE
        inputCodeField.visibility = View.VISIBLE
        tryEnterLaterField.visibility = View.GONE
    }

    fun showErrorDialog(attempsCount: Int) {
        // The description is refreshed too, so the new attempt count stays visible after the
        // dialog is dismissed.
        accessCodeDescription.text = context.resources.getQuantityString(R.plurals.auth_enter_access_code_text, attempsCount, attempsCount)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_error_alert_title)
        builder.setMessage(context.resources.getQuantityString(R.plurals.auth_wrong_access_code_d_attempts_left_error_text, attempsCount, attempsCount))
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Swaps the input and button for the wait text.
     */
    fun setupFailedScreen(expiresTime: Int) {
        enterBtn.visibility = View.GONE
        inputCodeField.visibility = View.GONE
        tryEnterLaterField.visibility = View.VISIBLE
        accessCodeDescription.text = context.getString(R.string.auth_wrong_access_code_all_attempts_used_error_text)

        // expiresTime is in seconds; the timer ticks every second
        presenter.startTimer(expiresTime * 1000L, 1000L)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun disableButton() {
        enterBtn.isEnabled = false
    }

    fun enableButton() {
        enterBtn.isEnabled = true
    }

    /**
     * The presenter's formatted time is substituted into the resource's placeholder unchanged.
     */
    fun setTimerText(time: String) {
        val string = context.resources.getString(R.string.auth_wrong_access_try_again_in_d_minutes_error_text)
        tryEnterLaterField.text = String.format(string, time)
    }
}
