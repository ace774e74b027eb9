package com.elberex.core.screens.personal_data

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * Thanks for the sent form; closing goes back to where the form was opened.
 */
class PersonalDataResultPresenter @Inject constructor() :
        Presenter<BaseRouter, PersonalDataResultView, Interactor, ScreenArguments>() {

    fun onCloseClick() {
        // The router decides where back leads.
        router.back()
    }
}
