/*
 * Drives the PDF screen. When the view is created, it reads the sharing flag, downloads the file
 * and gives the local path to the view, hiding progress when the stream ends. Failures from the
 * download and from rendering both end in onPdfError, which shows an error and navigates back. A
 * back press removes the downloaded file by its URL.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.events.EventsRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class PdfPresenter
@Inject constructor(
        private val tracker: AnalyticTracker,
        private val configurationManager: ConfigurationManager
) : Presenter<EventsRouter, PdfAndroidView, PdfInteractor, PdfArguments>() {

    private var allowPdfShare: Boolean = false

    override fun viewCreated() {
        // Only the text "true", in any case, enables sharing; a missing setting parses as false.
        allowPdfShare = java.lang.Boolean.parseBoolean(configurationManager.settings["allow_pdf_sharing"] as String?)
        interactor.loadPdfFile(arguments.pdf)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable ->
                    view.fadeInProgress()
                    // Registered with the presenter so that the download can be disposed together
                    // with it.
                    addDisposable(disposable)
                }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ file ->
                    onMenuPrepare()
                    view.showPdf(file)
                }, this::onPdfError)
    }

    fun onLoad() {
        view.fadeOutProgress()
    }

    fun onPdfError(e: Throwable?) {
        e?.printStackTrace()
        // An OutOfMemoryError gets a dialog and anything else a toast; both cases then go back.
        if (e is OutOfMemoryError) {
            view.showOutOfMemoryError()
        } else {
            view.showErrorToast()
        }
        router.back()
    }

    fun onBackPressed() {
        interactor.deletePdfFile(arguments.pdf.url)
    }

    fun onMenuPrepare() {
        if (allowPdfShare) {
            view.showShareMenuItem()
        } else {
            view.hideShareMenuItem()
        }
    }

    fun onShareClick() {
        router.startShareScreen(arguments.pdf.name, arguments.pdf)
    }
}
