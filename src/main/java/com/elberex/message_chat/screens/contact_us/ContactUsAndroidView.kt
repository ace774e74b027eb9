/*
 * Renders the contact-us screen: a write button and a phone-number text. Clicks on both controls
 * reach the presenter through one onClick handler that branches on view id. The presenter decides
 * visibility and fills in the phone number and last-contact text through the show, hide and set
 * methods. Those methods look up their views from root on each call. Tapping the phone number
 * leads to a confirmation dialog. Its positive button hides the keyboard and passes the number
 * back to the presenter.
 */
package com.elberex.message_chat.screens.contact_us

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.view.ElberexButton
import com.elberex.message_chat.R
import com.elberex.screens.android.screen.base.AndroidView

import javax.inject.Inject

class ContactUsAndroidView @Inject constructor(private val timeHandler: ElberexTimeHandler) :
        AndroidView<ContactUsPresenter>(), View.OnClickListener {

    /**
     * A null view, or any id other than write or tel_number, matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.write -> {
                presenter.onWriteClick()
            }
            R.id.tel_number -> {
                presenter.onPhoneClick()
            }
        }
    }

    /**
     * Registers this object as the click listener for both controls. Their ids must match the
     * branches in onClick.
     */
    override fun bindView(view: View) {
        val write = view.findViewById<ElberexButton>(R.id.write)
        write.setOnClickListener(this)
        val phone = view.findViewById<TextView>(R.id.tel_number)
        phone.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_contact_us
    }

    override fun getTitle(): String? {
        return string(context, R.string.messages_contact_us_tab_name)
    }

    /**
     * Sets the number first, then makes the same view visible; the view is looked up from root
     * twice.
     */
    fun showPhone(number: String) {
        val textView = root.findViewById<TextView>(R.id.tel_number)
        textView.text = number
        root.findViewById<TextView>(R.id.tel_number)
                .visibility = View.VISIBLE
    }

    fun hidePhone() {
        root.findViewById<TextView>(R.id.tel_number)
                .visibility = View.GONE
    }

    /**
     * The positive button hides the keyboard and then hands the phone back to the presenter. The
     * negative button has a null listener, so it only dismisses the dialog.
     */
    fun showPhoneDialog(phone: String) {
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(phone)
        dialog.setPositiveButton(R.string.common_call_button) { _, _ ->
            hideKeyboard()
            presenter.onPhoneDialogClick(phone)
        }
        dialog.setNegativeButton(R.string.common_cancel_btn, null)
        dialog.show()
    }

    fun showWriteUs() {
        root.findViewById<ElberexButton>(R.id.write)
                .visibility = View.VISIBLE
    }

    fun hideWriteUs() {
        root.findViewById<ElberexButton>(R.id.write)
                .visibility = View.GONE
    }

    /**
     * The format string gets the date first and the time second, both derived from lastContact in
     * milliseconds. The presenter skips this call when the stored value is 0, so the text keeps
     * its layout default.
     */
    fun setLastContactDate(lastContact: Long) {
        val textView = root.findViewById<TextView>(R.id.last_send_activity)
        val date = String.format(context.resources.getString(R.string.messages_last_time_you_wrote_us_text),
                timeHandler.getDate(lastContact),
                timeHandler.getTime(context, lastContact))

        textView.text = date
    }


}
