/*
 * Loads an interactive catalog and chooses its desktop or mobile HTML package by device type. It
 * downloads and unpacks the package off the main thread, then hands the local path to the view.
 * Back navigation and unpack errors share onBackPressed, which disposes the download and removes
 * files that were fetched only for this visit. Once the page finishes loading, the view calls
 * sendView to record the view in analytics and statistics.
 */
package com.elberex.info.screens.interactive;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.services.sync.InfoSynchronizationService;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class InteractiveCatalogPresenter extends BaseDetailsPresenter<InfoRouter, InteractiveCatalogAndroidView, InteractiveCatalogInteractor, InteractiveCatalogArguments> {

    private final AppEventBus eventBus;
    private final Scheduler mainThreadScheduler;
    private final AnalyticTracker tracker;
    private final boolean isTablet;
    private final InfoSynchronizationService synchronizationService;

    /**
     * Holds the running download and unpack task so back navigation can cancel it.
     */
    private Disposable downloadDisposable;
    /**
     * True when the file was already on disk before this visit, which means back navigation must
     * keep it.
     */
    private boolean isLoadedAtStart;
    private ApiFile htmlApiFile;
    private InfoCategoryBean catalog;

    @Inject
    public InteractiveCatalogPresenter(AppEventBus eventBus,
                                       Scheduler mainThreadScheduler,
                                       AnalyticTracker tracker,
                                       @IsTablet boolean isTablet,
                                       InfoSynchronizationService synchronizationService,
                                       ConfigurationManager configurationManager,
                                       @MainThread Scheduler mainScheduler) {
        super(mainScheduler, configurationManager);
        this.eventBus = eventBus;
        this.mainThreadScheduler = mainThreadScheduler;
        this.tracker = tracker;
        this.isTablet = isTablet;
        this.synchronizationService = synchronizationService;
    }

    @Override
    public void hided() {

    }

    /**
     * This can run more than once, from the back hook and after an unpack error; dispose and
     * delete are both guarded.
     */
    public void onBackPressed() {
        getView().fadeOutProgress();
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
        // Only files fetched during this visit are removed, so catalogs downloaded earlier stay
        // cached.
        if (!isLoadedAtStart && htmlApiFile != null) {
            getInteractor().deleteFile(htmlApiFile.url);
        }
    }

    public void sendView() {
        // Records the view for analytics and statistics, then tells listeners that the new-item
        // state has changed.
        final int id = getArguments().getId();
        tracker.sendScreenName("Просмотр_интерактивного_каталога");
        getInteractor().updateViews(id);
        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43781));
    }

    @Override
    protected boolean loadData() {
        // Returns true only when the catalog exists and has HTML content.
        catalog = getInteractor().getInteractive(getArguments().getId());
        return catalog != null && catalog.getHtml() != null;
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // On a tablet the desktop package is used, and on a phone the mobile package.
        htmlApiFile = isTablet ? catalog.getHtml().getDesktop() : catalog.getHtml().getMobile();
        getView().setTitle(catalog.getTitle());
        isLoadedAtStart = htmlApiFile != null && getInteractor().isDownloaded(htmlApiFile.url, htmlApiFile.size);
        // Free space is checked only for files that still need downloading, and a shortage closes
        // the screen before any download starts.
        if (!isLoadedAtStart && htmlApiFile != null && !getInteractor().hasFreeSpace(htmlApiFile.size)) {
            getView().showNoFreeSpaceToast();
            getRouter().back();
            return;
        }
        if (htmlApiFile == null) {
            getRouter().back();
            return;
        }
        // Also runs for files that are already downloaded.
        downloadDisposable = getInteractor().fileLoadTask(htmlApiFile.url, htmlApiFile.size)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((path, error) -> {
                    // An unpack or download error shows a notification and runs back handling,
                    // which also deletes the partial file.
                    if (error != null) {
                        getView().showUnzipErrorToast();
                        onBackPressed();
                    } else {
                        getView().setHtmlFile(path);
                    }
                });
    }

    @Override
    protected void receiveData() {
        // Syncs and reports success or failure on the main thread, so the base presenter can
        // reload or show an error.
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
            }
        });
    }
}
