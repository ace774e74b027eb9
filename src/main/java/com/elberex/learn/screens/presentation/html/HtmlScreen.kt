/*
 * Builds the HTML screen from its presenter, view and interactor. Each back press notifies the
 * presenter before the base screen decides whether to leave.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class HtmlScreen @Inject constructor(
        presenter: HtmlPresenter,
        view: HtmlAndroidView,
        interactor: HtmlInteractor
) : Screen<LearnAndroidRouter, HtmlPresenter, HtmlAndroidView, HtmlInteractor, HtmlArguments>(presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return super.canGoBack()
    }
}
