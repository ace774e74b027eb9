/*
 * Binds the news edit presenter, view and interactor into one screen typed with the app router and
 * the edit arguments. It also takes activity results and passes each one unchanged to the view,
 * which decides how to handle it.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import android.content.Intent

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.OnActivityResultListener

import javax.inject.Inject

class NewsEditScreen @Inject constructor(
        presenter: NewsEditPresenter,
        view: NewsEditView,
        interactor: NewsEditInteractor
) : Screen<MessagesChatAndroidRouter,
        NewsEditPresenter,
        NewsEditView,
        NewsEditInteractor,
        NewsEditScreenArguments>(presenter, view, interactor),
        OnActivityResultListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        view.onActivityResult(requestCode, resultCode, data)
    }
}
