/*
 * Screen that pairs the personal-data result presenter and view with a plain Interactor, typed for
 * BaseRouter and base ScreenArguments; all three parts arrive through constructor injection.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class PersonalDataThanksScreen @Inject constructor(
        presenter: PersonalDataResultPresenter,
        view: PersonalDataResultView,
        interactor: Interactor) : Screen<BaseRouter, PersonalDataResultPresenter,
        PersonalDataResultView, Interactor, ScreenArguments>(presenter, view, interactor);
