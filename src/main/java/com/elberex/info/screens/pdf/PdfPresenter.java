/*
 * Drives the PDF screen. On creation it reads the sharing setting, records the view through the
 * interactor, downloads the file and shows it, with a progress indicator. Any failure, whether in
 * download or rendering, goes to onPdfError, which shows an error and navigates back. Going back
 * deletes the file unless the arguments mark it as already downloaded. The share button opens the
 * router's share screen with the title and file.
 */
package com.elberex.info.screens.pdf;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.info.InfoRouter;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class PdfPresenter extends Presenter<InfoRouter, PdfAndroidView, PdfInteractor, PdfArguments> {

    private Scheduler mainThreadScheduler;
    private final AnalyticTracker tracker;
    private final ConfigurationManager configurationManager;
    private boolean allowPdfShare;
    private String url;
    private long size;

    @Inject
    public PdfPresenter(Scheduler mainThreadScheduler, AnalyticTracker tracker, ConfigurationManager configurationManager) {
        this.mainThreadScheduler = mainThreadScheduler;
        this.tracker = tracker;
        this.configurationManager = configurationManager;
    }

    @Override
    public void viewCreated() {
        // A missing setting or any text other than "true" (ignoring case) gives false, so sharing
        // stays hidden.
        allowPdfShare =Boolean.parseBoolean((String) configurationManager.getSettings().get("allow_pdf_sharing"));
        url = getArguments().pdfUrl;
        size = getArguments().pdfSize;

        getInteractor().updateStatistic(getArguments().pdfId);

        getInteractor()
                .loadPdfFile(url, size)
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(disposable -> {
                    getView().fadeInProgress();
                    addDisposable(disposable);
                })
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(
                        file -> {
                            // Share visibility is applied again once the file is ready, in case
                            // the menu was prepared before the setting was read.
                            onMenuPrepare();
                            getView().showPdf(file);
                        },
                        this::onPdfError
                );
    }

    @Override
    public void showed() {
        tracker.sendScreenName("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f_\u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440_pdf");
    }

    @Override
    public void hided() {

    }

    public void onBackPressed() {
        // Only files fetched for this viewing are removed; files marked as downloaded in the
        // arguments are kept.
        if(!getArguments().pdfIsDownloaded) {
            getInteractor().deletePdfFile(url);
        }
    }

    public void onLoad() {
        getView().fadeOutProgress();
    }

    public void onPdfError(Throwable throwable) {
        throwable.printStackTrace();
        // An out-of-memory error gets a dialog, and every other failure gets a toast; in both
        // cases the screen then goes back.
        if (throwable instanceof OutOfMemoryError) {
            getView().showOutOfMemoryError();
        } else {
            getView().showErrorToast();
        }
        getRouter().back();
    }

    public void onShareClick() {
        tracker.sendAction("info_material_pdf_share_btn");
        getRouter().startShareScreen(getArguments().title, new ApiFile(getArguments().pdfUrl, getArguments().pdfSize));
    }


    public void onMenuPrepare() {
        if(this.allowPdfShare)
            getView().showShareMenuItem();
        else
            getView().hideShareMenuItem();
    }
}
