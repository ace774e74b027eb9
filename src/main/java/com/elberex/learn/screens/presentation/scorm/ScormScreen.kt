/*
 * Builds the SCORM screen from its presenter, view and interactor. Each back press notifies the
 * presenter, but leaving depends only on the canGoBack flag.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class ScormScreen @Inject constructor(
        presenter: ScormPresenter,
        view: ScormAndroidView,
        interactor: ScormInteractor
) : Screen<LearnAndroidRouter, ScormPresenter, ScormAndroidView, ScormInteractor, ScormArguments>(presenter, view, interactor) {

    /**
     * Starts false, so back presses are absorbed until something sets it true.
     */
    var canGoBack = false

    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return canGoBack
    }
}
