/*
 * Joins the news feed's presenter, view and interactor into one screen, and lets a host register
 * an IsNewListener. The screen keeps no listener itself: it hands the listener straight to the
 * presenter, which decides when to call it.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The news feed tab; the presenter marks the tab when the admin channel count changes.
 */
class NewsFeedScreen @Inject constructor(presenter: NewsFeedPresenter,
                                         view: NewsFeedView,
                                         interactor: NewsFeedInteractor)
    : Screen<MessagesChatAndroidRouter, NewsFeedPresenter, NewsFeedView, NewsFeedInteractor,
        ScreenArguments>(presenter, view, interactor), IsNewOwner {

    override fun setIsNewListener(listener: IsNewListener) {
        presenter.setIsNewListener(listener)
    }
}
