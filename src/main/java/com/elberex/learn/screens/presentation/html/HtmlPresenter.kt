/*
 * Handles download state changes for an HTML training. Each change titles the view and goes
 * through the base handling. Once the content is downloaded, it is unpacked on the io scheduler.
 * Results return on the main thread, where the index page is opened and the training is reported
 * as watched.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.screens.presentation.PresentationPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HtmlPresenter : PresentationPresenter<HtmlPresenter, HtmlAndroidView, HtmlInteractor, HtmlArguments>() {

    override fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus) {
        view.setTitle(training.html.name)

        super.onDownloadStateChanged(training, downloadStatus)

        // Only DOWNLOADED starts unpacking, and each such notification starts a new unzip
        // registered with addDisposable.
        if (downloadStatus == DownloadStatus.DOWNLOADED) {
            addDisposable(interactor
                    .unzip(training.html)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe{ path, error ->
                        if (error == null) {
                            view.openUrl("file://${path}index.html")
                            arguments.callback.htmlWatched()
                        } else {
                            // On failure the callback is not called; the trace is printed and a
                            // toast is shown.
                            error.printStackTrace()
                            view.showUnzipErrorToast()
                        }
                    }
            )
        }
    }
}
