/*
 * Runs a SCORM screen: once a training's download reaches DOWNLOADED it unzips the package on an
 * IO thread, prepares the player and opens the resulting path in the view. Leaving is coordinated
 * between onBackPressed and onFinish through two volatile flags, so the player gets a chance to
 * report completion before the router goes back.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.screens.presentation.PresentationPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ScormPresenter : PresentationPresenter<ScormPresenter, ScormAndroidView, ScormInteractor, ScormArguments>() {

    @Volatile
    var isBackPressed: Boolean = false
    @Volatile
    var isFinished: Boolean = false
    var currentStatus: DownloadStatus? = null

    override fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus) {
        super.onDownloadStateChanged(training, downloadStatus)
        currentStatus = downloadStatus
        // Back navigation stays disabled from here until back() runs or a later status other than
        // DOWNLOADED arrives.
        if (downloadStatus == DownloadStatus.DOWNLOADED) {
            (screen as ScormScreen).canGoBack = false

            addDisposable(
                    interactor.unzip(training.scorm)
                    .flatMap { interactor.preparePlayer(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { path, error ->
                        if (error == null) {
                            view.openUrl(path)
                        } else {
                            error.printStackTrace()
                        }
                    }
            )
        } else {
            (screen as ScormScreen).canGoBack = true
        }
    }

    override fun onGetTraining(training: Training) {
        super.onGetTraining(training)
        view.setTitle(training.scorm.name)
    }

    fun onScormProgressChanged(message: String) {
        arguments.callback.scormUpdate(message)
    }

    override fun onBackPressed() {
        if (isBackPressed) return
        else
            isBackPressed = true

        // While a known status is not yet DOWNLOADED the press is swallowed, but isBackPressed
        // stays true, so every later press is ignored as well.
        if (currentStatus != null && currentStatus != DownloadStatus.DOWNLOADED) return

        // The interval ticks 0, 1, 2 at one-second steps; takeWhile ends the stream at tick 2
        // (about 3 s), or at the first tick after isFinished turns true, and completion calls
        // back().
        view.finishScorm()

        // Give the player a few seconds to report finish before leaving the screen
        addDisposable(
                Observable.interval(1, TimeUnit.SECONDS)
                        .takeWhile { it < 2 && !isFinished }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete { back() }
                        .subscribe()
        )
    }

    fun onFinish() {
        isFinished = true
        // When back was already pressed, the interval above performs back(), so skipping here
        // avoids going back twice.
        if (!isBackPressed) {
            addDisposable(Single.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe{ _: Boolean?, _: Throwable? ->
                        back()
                    }
            )
        }
    }

    fun back() {
        (screen as ScormScreen).canGoBack = true
        router.back()
    }
}
