/*
 * Builds the contact-us screen from its presenter, view and interactor, and acts as an IsNewOwner.
 * setIsNewListener only forwards the listener to the presenter, which uses it to report badge
 * counts whenever the screen is shown.
 */
package com.elberex.message_chat.screens.contact_us

import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class ContactUsScreen @Inject constructor(presenter: ContactUsPresenter,
                                          view: ContactUsAndroidView,
                                          interactor: ContactUsInteractor)
    : Screen<MessagesChatAndroidRouter, ContactUsPresenter, ContactUsAndroidView, ContactUsInteractor,
        ScreenArguments>(presenter, view, interactor), IsNewOwner {
    override fun setIsNewListener(listener: IsNewListener) {
        presenter.setIsNewListener(listener)
    }
}
