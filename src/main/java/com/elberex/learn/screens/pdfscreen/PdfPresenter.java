/*
 * Drives the PDF screen: on view creation it reads the allow_pdf_sharing setting, fetches the file
 * through the interactor and hands it to the view on the main thread. Success or failure arrives
 * both from the fetch and from the view's renderer callbacks, and each failure shows a toast and
 * navigates back. Leaving a training that isn't downloaded reports the document as opened and
 * deletes the file. Analytics go through the tracker and the MixPanel service.
 */
package com.elberex.learn.screens.pdfscreen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;

import javax.inject.Inject;

/**
 * Pdf screen presenter.
 */
public class PdfPresenter extends Presenter<LearnAndroidRouter, PdfAndroidView,
        PdfInteractor, PdfArguments> {
    private final Scheduler mainThreadScheduler;
    private final AnalyticTracker tracker;
    private final ConfigurationManager configurationManager;
    /**
     * Set in viewCreated; false before then and whenever the setting is absent or not "true".
     */
    private boolean allowPdfShare;
    private final LearnMixPanelService learnMixPanelService;

    @Inject
    public PdfPresenter(@MainThread Scheduler mainThreadScheduler, AnalyticTracker tracker,
                        ConfigurationManager configurationManager, LearnMixPanelService learnMixPanelService) {
        this.mainThreadScheduler = mainThreadScheduler;
        this.tracker = tracker;
        this.configurationManager = configurationManager;
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        String allowPdfSharingKey = (String) configurationManager.getSettings().get("allow_pdf_sharing");
        // parseBoolean ignores case and treats null as false, so "TRUE" enables sharing while null
        // or "yes" disable it.
        allowPdfShare = Boolean.parseBoolean(allowPdfSharingKey);

        getInteractor().getPdfFile(getArguments().pdf).observeOn(mainThreadScheduler)
                .doOnSubscribe(d -> {
                    getView().fadeInProgress();
                    addDisposable(d);
                })
                .doOnError(error -> getView().fadeOutProgress())
                .subscribe(pdfFile -> {
                    // Reapplies share visibility now that allowPdfShare has been read from the
                    // settings.
                    onMenuPrepare();
                    getView().showPdf(pdfFile);
                    learnMixPanelService.setPdfOpenedTime();
                }, error -> {
                    // The failure's message is reported as the status; onBackPressed reports
                    // "Successful" through the same call.
                    learnMixPanelService.sendCourseDocumentOpened(error.getMessage(), getArguments().isTrainingDownloaded);
                    getView().showLoadErrorToast();
                    error.printStackTrace();
                    getRouter().back();
                });
    }

    /**
     * Shows or hides share menu item.
     */
    public void onMenuPrepare() {
        if (allowPdfShare) {
            getView().showShareMenuItem();
        } else {
            getView().hideShareMenuItem();
        }
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Просмотр_pdf_в_тренинге");
    }

    /**
     * Call when pdf screen back pressed.
     */
    public void onBackPressed() {
        // The file is kept only for downloaded trainings; otherwise it counts as temporary, the
        // open is reported and the file is deleted by its url.
        if (!getArguments().isTrainingDownloaded) {
            learnMixPanelService.sendCourseDocumentOpened( "Successful", getArguments().isTrainingDownloaded);
            getInteractor().deleteFile(getArguments().pdf.url);
        }
    }

    /**
     * Call when pdf successfully loaded.
     */
    public void pdfLoaded() {
        getView().fadeOutProgress();
        // The callback is optional, so a null one just skips the watched notification.
        if (getArguments().callback != null) {
            getArguments().callback.pdfWatched();
        }
    }

    /**
     * Call when pdf load error.
     */
    public void pdfLoadError() {
        getView().fadeOutProgress();
        getView().showLoadErrorToast();
        getRouter().back();
    }

    /**
     * Share pdf tap.
     */
    public void onShareClick() {
        tracker.sendAction("learn_course_document_share_btn");
        // The share screen gets the title plus a new ApiFile built only from the url and size.
        getRouter().startShareScreen(getArguments().title, new ApiFile(getArguments().pdf.url, getArguments().pdf.size));
    }
}
