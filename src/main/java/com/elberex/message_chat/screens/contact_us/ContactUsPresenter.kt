/*
 * Drives the contact-us screen. Each time the screen is shown, it reads the support mail and phone
 * from configuration to decide which controls the view shows. It also reports unread badges to an
 * optional listener and fills in the last-contact text from the interactor. A write click goes to
 * the router. A phone click opens a confirmation dialog, and confirming it starts the phone
 * launcher.
 */
package com.elberex.message_chat.screens.contact_us

import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

class ContactUsPresenter @Inject constructor(private val phoneCallAppLauncher: PhoneCallAppLauncher,
                                             private val configurationManager: ConfigurationManager,
                                             private val adminChannelProvider: AdminChannelProvider)
    : Presenter<MessagesChatAndroidRouter, ContactUsAndroidView, ContactUsInteractor, ScreenArguments>() {


    /**
     * Null until setIsNewListener is called; the safe calls in showed then skip the badge updates.
     */
    private var listener: IsNewListener? = null

    override fun showed() {
        super.showed()
        val email = configurationManager.getSupport().mail
        if (email.isNullOrEmpty()) {
            view.hideWriteUs()
        } else {
            view.showWriteUs()
        }
        val phone = configurationManager.getSupport().phone
        if (phone.isNullOrEmpty()) {
            view.hidePhone()
        } else {
            // isNullOrEmpty returned false here, so phone is non-null and the !! cannot throw.
            view.showPhone(phone!!)
        }

        // Tab 0 shows the admin channel unread count, tab 2 is this screen
        val unreadCount = adminChannelProvider.getUnreadCount()
        // For example, with 3 unread admin messages tab 0 gets 3, and tab 2 is reset to 0 because
        // this screen is being shown.
        listener?.isNewChanged(0, unreadCount)
        listener?.isNewChanged(2, 0)

        val lastContactDateInMills = interactor.getLastContactDateInMills()
        // A stored value of 0 means no contact date, so the text is not filled in.
        if (lastContactDateInMills != 0L) {
            view.setLastContactDate(lastContactDateInMills)
        }
    }

    fun onWriteClick() {
        router.startContactUsWriteScreen()
    }

    /**
     * Rereads the phone at click time; a null phone opens no dialog.
     */
    fun onPhoneClick() {
        val phone = configurationManager.getSupport().phone
        if (phone != null) {
            view.showPhoneDialog(phone)
        }
    }

    fun onPhoneDialogClick(phone: String) {
        phoneCallAppLauncher.start(phone)
    }

    fun setIsNewListener(listener: IsNewListener) {
        this.listener = listener
    }
}
