/*
 * Drives the competency result screen for the test in arguments.id. When the view is created, it
 * loads the result on an IO thread and fills the view on the main thread. While the screen is
 * shown, it listens to full sync to switch the send-statistic control. Click handlers hand
 * navigation to the router, and a retake is allowed only when the interactor reports a connection.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.screens.common.competency.CompetencyResult
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetencyFilter
import com.elberex.core.app.BaseApp
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.finaltest.TestStrictMode
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class CompetenciesResultPresenter @Inject constructor(@TestStrictMode private val strictMode: Boolean) :
        Presenter<AttestationAndroidRouter, CompetenciesResultView, CompetenciesResultInteractor, CompetenciesArguments>(),
        FullSyncListener {

    private val settingsProvider = BaseApp.getApplication()
            .assembly
            .getInstance(CompetenciesSettingsProvider::class.java)

    private val fullSyncService = BaseApp.getApplication()
            .assembly
            .getInstance(FullSyncService::class.java)

    /**
     * A sync that finished or was not needed hides the send-statistic control. A failed or errored
     * sync shows it, so the user can retry through onRefreshStatisticClick.
     */
    override fun onSyncFinished() {
        view.hideSendStatistic()
    }

    override fun onSyncNotNeeded() {
        view.hideSendStatistic()
    }

    override fun onSyncFailed() {
        view.showSendStatistic()
    }

    override fun onSyncError() {
        view.showSendStatistic()
    }

    override fun viewCreated() {
        super.viewCreated()
        // Progress fades in on subscribe, and doFinally fades it out after both success and error.
        // On error the stack trace is only printed, so showContent is never called. The
        // subscription is registered with addDisposable.
        addDisposable(interactor.getCompetency(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ result, error ->
                    if (error == null) onCompetencyLoaded(result) else error.printStackTrace()
                }))
    }

    override fun showed() {
        super.showed()
        // The listener is added here and removed in hided(), so sync callbacks reach the view only
        // while the screen is shown.
        fullSyncService.addListener(this)
    }

    override fun hided() {
        super.hided()
        fullSyncService.removeListener(this)
    }

    private fun onCompetencyLoaded(item: CompetencyResult) {
        view.showContent()
        view.setTitle(item.title)
        // With zero attempts left, the retake button is replaced by a no-attempts notice.
        if (item.attempts == 0) {
            view.hideAgain()
            view.showNoAttempts()
        } else {
            view.showAgain()
            view.setAttempts(item.attempts)
        }

        // The same merge as in the interactor is repeated here to read the flags the presenter
        // needs. The result carries only the test's own settings, not the merged ones.
        val settings = settingsProvider.settings
                .merge(item.settings)

        view.setBestCompetencies(item.best)
        view.setWorstCompetencies(item.worst)

        if (!settings.allowSeeDetails) {
            view.hideDetails()
        } else {
            view.showDetails()
        }

        // Only a resultValue of 1 shows the percentage and the see-all action. Any other value
        // hides see-all and the passed text.
        if (settings.resultValue == 1) {
            view.setPercentResult(item.percent)
            view.showSeeAll()
        } else {
            view.hideSeeAll()
            view.hidePassedText()
        }

        if (settings.showResultText) {
            // A null testPassed shows an empty description instead of hiding it.
            view.showDescriptionText(settings.testPassed ?: "")
        } else {
            view.hideDescriptionText()
        }

        view.setUserInfo(item.userId, item.time)
    }

    fun onSeeAllCompetenciesClick() {
        router.startCompetencyResultDetailsScreen(arguments.id)
    }

    fun onRefreshStatisticClick() {
        fullSyncService.sync()
    }

    fun onDetailAnswersClick() {
        router.startCompetencyAnswersGridScreen(arguments.id)
    }

    fun onSeeBestCompetenciesClick() {
        router.startCompetencyResultDetailsScreen(arguments.id, CompetencyFilter.Best)
    }

    fun onSeeWorstCompetenciesClick() {
        router.startCompetencyResultDetailsScreen(arguments.id, CompetencyFilter.Worst)
    }

    fun onAgainClick() {
        if (interactor.isOnline()) {
            router.startCompetencyProcessScreen(arguments.id)
        } else {
            view.showNoNetworkToast()
        }
    }

    fun onBackPressed() {
        router.goBackToHome()
    }
}
