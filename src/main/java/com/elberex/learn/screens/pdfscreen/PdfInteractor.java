/*
 * Gives the PDF presenter file access by delegating to LearnContextInteractorService: fetching the
 * PDF as a Single that resolves from storage or by downloading, and deleting a stored file by
 * path.
 */
package com.elberex.learn.screens.pdfscreen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.io.File;

import javax.inject.Inject;

/**
 * Pdf screen interactor.
 */
public class PdfInteractor extends Interactor {

    private LearnContextInteractorService contextInteractor;

    @Inject
    public PdfInteractor(LearnContextInteractorService contextInteractor) {
        this.contextInteractor = contextInteractor;
    }

    /**
     * Returns pdf file.
     *
     * @param file required file information.
     * @return pdf file.
     */
    public Single<File> getPdfFile(ApiFile file) {
        return contextInteractor.getFileFromStorageOrDownload(file);
    }
    /**
     * The presenter passes the ApiFile's url as this path when leaving a training that isn't
     * downloaded.
     */
    public void deleteFile(String path) {
        contextInteractor.deleteFile(path);
    }
}
