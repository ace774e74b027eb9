/*
 * Declares the competency answers screen, binding the presenter, grid view and interactor
 * instances taken from the application assembly. ScreenOptions turns the action bar off, and the
 * view sets its own toolbar back icon.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

@ScreenOptions(hasActionBar = OptionValue.DISABLED)
class CompetenciesAnswersScreen : Screen<AttestationAndroidRouter, CompetenciesAnswersGridPresenter, CompetenciesAnswersGridView, CompetenciesAnswersInteractor, CompetenciesAnswersArguments>(
    BaseApp.getApplication().assembly.getInstance(CompetenciesAnswersGridPresenter::class.java),
    BaseApp.getApplication().assembly.getInstance(CompetenciesAnswersGridView::class.java),
    BaseApp.getApplication().assembly.getInstance(CompetenciesAnswersInteractor::class.java)
)
