/*
 * Drives the messages pager screen. It listens on the app event bus only while shown, refreshes
 * tab badges when the messages module reports a change, and switches to the contact-us tab when
 * its arguments ask for it.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

class MessagesMainPresenter @Inject constructor(private val appEventBus: AppEventBus) :
        Presenter<MessagesChatAndroidRouter, MessagesMainView, MessagesMainInteractor, MessagesArguments>(),
        AppEventListener {

    override fun showed() {
        super.showed()
        // Paired with the removal in hided, so the presenter gets no events while hidden.
        appEventBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent) {
        when (event) {
            is CoreEvents.IsNewChanged -> {
                // 43792 is the messages module id
                if (event.moduleId == 43792)
                    (screen as? PagerAndroidScreen<*, *, *, *, *>)?.apply {
                        // The admin channel tab gets the provider's unread count, and the
                        // contact-us badge is always reset to zero.
                        isNewChanged(MessagesMainScreen.adminChannel, this@MessagesMainPresenter.interactor.getUnreadMessages())
                        isNewChanged(MessagesMainScreen.contactUs, 0)
                    }
            }
        }
    }

    override fun setArguments(arguments: MessagesArguments?) {
        super.setArguments(arguments)
        // Null arguments or a false flag leave the pager on its current tab.
        if (arguments != null && arguments.isShowContactUs) {
            view.showContactUsTab()
        }
    }
}
