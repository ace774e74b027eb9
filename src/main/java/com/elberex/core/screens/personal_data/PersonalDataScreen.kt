/*
 * Assembles the personal data presenter, view and interactor into one screen and, as an
 * OnActivityResultListener, forwards each activity result to the view.
 */
package com.elberex.core.screens.personal_data

import android.content.Intent
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.OnActivityResultListener
import javax.inject.Inject

class PersonalDataScreen @Inject constructor(
    presenter: PersonalDataPresenter,
    view: PersonalDataView,
    interactor: PersonalDataInteractor
) : Screen<BaseRouter, PersonalDataPresenter, PersonalDataView, PersonalDataInteractor, ScreenArguments>(
    presenter,
    view,
    interactor
), OnActivityResultListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // No filtering by request code happens here; the view receives every result unchanged.
        view.onActivityResult(requestCode, resultCode, data)
    }

}
