/*
 * Presents the answers grid. When the view is created it loads the grid through the interactor on
 * an io thread and delivers it on the main thread. A progress indicator covers the load. Clicks
 * from the view and back presses from the screen are turned into router calls keyed by the test id
 * from the arguments. The constructor pulls a time controller, a strict mode handler and a
 * configuration manager from the assembly for the base presenter.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompetenciesAnswersGridPresenter: CertificationPresenter<AttestationAndroidRouter,
        CompetenciesAnswersGridView,
        CompetenciesAnswersGridInteractor,
        CompetenciesAnswersGridArguments>(
            BaseApp.getApplication().assembly.getInstance(TimeController::class.java),
            BaseApp.getApplication().assembly.getInstance(StrictModeHandler::class.java),
            BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
        ) {

    override fun viewCreated() {
        super.viewCreated()
        // The subscription is registered with addDisposable so it is held among the presenter's
        // disposables.
        addDisposable(interactor.getCompetencyTest(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { data, throwable ->
                    if (throwable != null) return@subscribe
                    // An error makes the callback return early, leaving the list and title unset.
                    // The progress indicator is still faded out by doFinally on both paths.
                    view.setStatusText(data.name)
                    view.setListData(data.answers)
                    // When noAttempts is true, the current turn equals the test's turn count and
                    // the retry button is hidden.
                    if (data.noAttempts) {
                        view.hideAgain()
                    } else {
                        view.showAgain()
                    }

                }
        )
    }

    override fun onBackClick() {
        router.goBackToHome()
    }

    fun onAgainClick() {
        router.startCompetencyProcessScreen(arguments.id)
    }

    /**
     * The position is the tapped item's index in the answers list, and it is passed on to open
     * that question's answers.
     */
    fun onQuestionClick(position: Int) {
        router.startCompetencyAnswersScreen(arguments.id, position)
    }

}
