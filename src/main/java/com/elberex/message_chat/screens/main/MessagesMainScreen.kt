/*
 * Builds the messages pager, choosing its tabs from two configuration checks on the interactor,
 * and names fixed tab indices used for badge updates.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.admin_channel.AdminChannelAndroidScreen
import com.elberex.message_chat.screens.contact_us.ContactUsScreen
import com.elberex.message_chat.screens.news_feed.NewsFeedScreen
import com.elberex.screens.Screen

import javax.inject.Inject

class MessagesMainScreen @Inject constructor(
        presenter: MessagesMainPresenter,
        view: MessagesMainView,
        interactor: MessagesMainInteractor
) : PagerAndroidScreen<MessagesChatAndroidRouter, MessagesMainPresenter, MessagesMainView, MessagesMainInteractor, MessagesArguments>(presenter, view, interactor) {

    /**
     * Admin channel is always first, news feed follows when it is enabled, and contact us comes
     * last when messages are enabled. For example, messages on and feed off gives admin channel,
     * then contact us.
     */
    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> =
            if (interactor.isMessagesEnabled() && interactor.isNewsFeedEnabled()) {
                arrayOf(
                        AdminChannelAndroidScreen::class.java,
                        NewsFeedScreen::class.java,
                        ContactUsScreen::class.java
                )
            } else if (interactor.isMessagesEnabled() && !interactor.isNewsFeedEnabled()) {
                arrayOf(
                        AdminChannelAndroidScreen::class.java,
                        ContactUsScreen::class.java
                )
            } else if (
                        !interactor.isMessagesEnabled() && interactor.isNewsFeedEnabled()) {
                arrayOf(
                        AdminChannelAndroidScreen::class.java,
                        NewsFeedScreen::class.java
                )
            } else {
                // When both checks are false, the pager has a single admin channel page.
                arrayOf(
                        AdminChannelAndroidScreen::class.java
                )
            }

    /**
     * These are the indices the presenter passes to isNewChanged; adminChannel, 0, is the first
     * page in every branch of getScreenClasses.
     */
    companion object {
        const val adminChannel = 0
        const val newsFeed = 1
        const val contactUs = 2
    }
}
