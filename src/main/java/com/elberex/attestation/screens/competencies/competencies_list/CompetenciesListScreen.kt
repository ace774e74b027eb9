/*
 * Puts the competencies list presenter, view and interactor together as one screen. As an
 * `IsNewOwner`, the screen passes the owner's listener on to the presenter, which reports the
 * new-competency count to it after each load.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class CompetenciesListScreen @Inject constructor(presenter: CompetenciesListPresenter,
                                                 view: CompetenciesListView,
                                                 interactor: CompetenciesListInteractor
)
    : Screen<AttestationAndroidRouter, CompetenciesListPresenter, CompetenciesListView, CompetenciesListInteractor, ScreenArguments>
    (presenter, view, interactor), IsNewOwner {
    override fun setIsNewListener(listener: IsNewListener) {
        // Until this is called, the presenter's listener is null and no count is reported.
        presenter.listener = listener
    }
}
