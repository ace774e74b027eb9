/*
 * Wires the comments presenter, view and interactor into one Screen, typed with the messages chat
 * router and NewsCommentsAgruments.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen

import javax.inject.Inject

class NewsCommentsScreen @Inject constructor(
    presenter: NewsCommentsPresenter,
    view: NewsCommentsView,
    interactor: NewsCommentsInteractor
) :
    Screen<MessagesChatAndroidRouter, NewsCommentsPresenter, NewsCommentsView, NewsCommentsInteractor, NewsCommentsAgruments>(
        presenter,
        view,
        interactor
    )
