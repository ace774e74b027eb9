/*
 * Hands PDF download and removal over to the events context service.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class PdfInteractor @Inject
constructor(
        val contextInteractor: EventsContextInteractorServiceInterface
) : Interactor() {

    // The emitted String is what PdfPresenter passes to showPdf as a file path.
    fun loadPdfFile(pdfFile: ApiFile): Single<String> {
        return contextInteractor.loadFile(pdfFile)
    }

    // Takes the file's URL, which is what the presenter passes on back press.
    fun deletePdfFile(url: String) {
        contextInteractor.removeFile(url)
    }
}
