/*
 * Builds the answers grid screen from a presenter, a view and an interactor taken from the
 * assembly, with the action bar disabled. Back presses are routed through the presenter.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

@ScreenOptions(hasActionBar = OptionValue.DISABLED)
class CompetenciesAnswersGridScreen : Screen<AttestationAndroidRouter,
        CompetenciesAnswersGridPresenter,
        CompetenciesAnswersGridView,
        CompetenciesAnswersGridInteractor,
        CompetenciesAnswersGridArguments>(
            BaseApp.getApplication().assembly.getInstance(CompetenciesAnswersGridPresenter::class.java),
            BaseApp.getApplication().assembly.getInstance(CompetenciesAnswersGridView::class.java),
            BaseApp.getApplication().assembly.getInstance(CompetenciesAnswersGridInteractor::class.java)
        ) {

    /**
     * A back press is turned into presenter.onBackClick, which routes home. This method returns
     * false in every case.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackClick()
        return false
    }

}
