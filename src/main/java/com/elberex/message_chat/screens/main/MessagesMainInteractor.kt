/*
 * Answers the messages pager screen's questions from remote configuration and the admin channel
 * provider: which optional tabs are enabled, and how many admin messages are unread for the tab
 * badge.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class MessagesMainInteractor @Inject constructor(
        val configurationManager: ConfigurationManager,
        private val adminChannelProvider: AdminChannelProvider
) : Interactor() {

    fun isMessagesEnabled(): Boolean {
        // True when either support mail or support phone is non-empty; only when both are null or
        // empty is messaging off.
        return !configurationManager.support.mail.isNullOrEmpty() || !configurationManager.support.phone.isNullOrEmpty()
    }

    fun isNewsFeedEnabled(): Boolean {
        val isNewsFeedEnabled: String? = configurationManager.settings["is_news_feed_enabled"]
        // A missing key gives false and "1" gives true; a non-numeric value makes toInt throw.
        return isNewsFeedEnabled?.toInt() == 1
    }

    //----------------------------Badges counter
    fun getUnreadMessages(): Int {
        return adminChannelProvider.getUnreadCount()
    }
}
