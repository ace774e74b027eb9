package com.elberex.core.screens.support_chooser

import com.elberex.core.app.BaseApp
import com.elberex.message_chat.MessagesModuleArguments
import javax.inject.Inject

/**
 * Opens the messages module on its contact form, the support chat of the app.
 */
class MessagesModuleLauncher @Inject constructor() {

    fun startSupport() {
        BaseApp.getApplication().moduleManager.forwardModule(MESSAGES_MODULE_ID, MessagesModuleArguments(isShowContactUs = true))
    }

    companion object {
        /**
         * The module manager finds the messages module by this id.
         */
        const val MESSAGES_MODULE_ID = 43792
    }
}
