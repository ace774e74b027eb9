/*
 * Drives the competency details screen by filling the base presenter's hooks. loadData reports
 * whether details are cached. receiveData starts a sync with this presenter as listener, mapping
 * its end and error to onReceiveSuccess and onReceiveFailed. reloadData reads the details on an IO
 * thread and stores them in test. onDataLoaded fills the view and decides whether starting is
 * offered, and onStartClick also requires a connection.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.UpdateListener
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompetenciesDetailsPresenter : BaseDetailsPresenter<AttestationAndroidRouter, CompetenciesDetailsView, CompetenciesDetailsInteractor, CompetenciesArguments>(
        (BaseApp.getApplication().assembly.getInstance(Scheduler::class.java)),
        (BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
                )
), UpdateListener {

    /**
     * Cached details; null until a read succeeds, and reset to null when a read fails.
     */
    private var test: CompetencyDetails? = null

    private val synchronizationService: CompetenciesSynchronizationService =
            BaseApp.getApplication().assembly.getInstance(CompetenciesSynchronizationService::class.java)

    override fun loadData(): Boolean {
        return test != null
    }

    override fun onEndUpdate() {
        onReceiveSuccess()
    }

    override fun onError(e: Exception) {
        onReceiveFailed()
    }

    override fun receiveData() {
        synchronizationService.sync(this)
    }

    override fun reloadData() {
        addDisposable(
                interactor.getCompetenciesTest(arguments.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view.fadeInProgress() }
                        .doFinally { view.fadeOutProgress() }
                        .subscribe { competenciesTest: CompetencyDetails?, throwable: Throwable? ->
                            test = competenciesTest
                            // This callback runs for success and error alike; on error
                            // competenciesTest is null, so test is cleared before the base reload
                            // continues.
                            super.reloadData()
                        }
        )
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // Copied to a local val because a mutable property cannot be smart-cast to non-null.
        val test = this.test
        if (test != null) {
            view.setName(test.name)
            view.setQuestionCount(test.questionCount)
            // The limit is divided by 60 before display, e.g. 1800 becomes 30.
            view.setTimeLimit(test.timeLimit / 60)
            view.setAttemptsCount(test.currentTurn, test.turnsCount)
            // Start is offered only while attempts remain, e.g. currentTurn 2 of 3 shows it, 3 of
            // 3 hides it.
            if (test.currentTurn < test.turnsCount)
                view.showStartButton()
            else
                view.hideStartButton()
            if (test.description.isEmpty()) {
                view.hideDescription()
            } else {
                view.showDescription(test.description)
            }
            // A test still flagged new is reported through the interactor, which also clears the
            // local flag.
            if (test.isNew) {
                interactor.sendIsNew(arguments.id)
            }
        }
    }

    fun onStartClick() {
        // Connectivity is checked before routing, so the process screen opens only while online.
        if (interactor.isOnline()) {
            router.startCompetencyProcessScreen(arguments.id)
        } else {
            view.showNoNetworkToast()
        }
    }

}
