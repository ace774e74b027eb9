/*
 * Assembles the competency result screen from the presenter, view and interactor taken from the
 * application's assembly.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen

class CompetenciesResultScreen : Screen
<AttestationAndroidRouter,
        CompetenciesResultPresenter,
        CompetenciesResultView,
        CompetenciesResultInteractor,
        CompetenciesArguments>(
        BaseApp.getApplication().assembly.getInstance(CompetenciesResultPresenter::class.java),
        BaseApp.getApplication().assembly.getInstance(CompetenciesResultView::class.java),
        BaseApp.getApplication().assembly.getInstance(CompetenciesResultInteractor::class.java)) {

    // Back always goes through the presenter, which routes home. False is then returned to the
    // Screen base class.
    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return false
    }
}
