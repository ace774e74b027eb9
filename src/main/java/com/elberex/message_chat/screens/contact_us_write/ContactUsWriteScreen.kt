/*
 * Groups the contact-us presenter, view and interactor into one injectable Screen, typed to
 * MessagesChatAndroidRouter and plain ScreenArguments, so the three are created and passed on
 * together.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class ContactUsWriteScreen @Inject constructor(
        presenter: ContactUsWritePresenter,
        view: ContactUsWriteAndroidView,
        interactor: ContactUsWriteInteractor
) : Screen<MessagesChatAndroidRouter,
        ContactUsWritePresenter,
        ContactUsWriteAndroidView,
        ContactUsWriteInteractor,
        ScreenArguments>(presenter, view, interactor)
