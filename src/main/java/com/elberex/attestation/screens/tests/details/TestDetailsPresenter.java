/*
 * Runs the test details screen. loadData fetches the test by id, and onDataLoaded then reads its
 * statistic, merges global and per-test settings, and pushes the name, counts, turns, time,
 * certificate and button states to the view. The start, details and download buttons depend on
 * level availability, turns used, whether results are being checked and whether details may be
 * seen. While the screen is shown it listens for download progress and app events, and a SyncDone
 * event reloads the data; hided removes both listeners. Starting a test depends on connectivity
 * and on the download state of its content, and strict mode opens an alert screen before the test.
 */
package com.elberex.attestation.screens.tests.details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.screens.DetailsDownloadsPresenterMiddleware;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.Certificate;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.finaltest.TestStrictMode;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class TestDetailsPresenter extends BaseDetailsPresenter<AttestationAndroidRouter,
        TestDetailsAndroidView, TestDetailsInteractor, TestDetailsArguments>
        implements AppEventListener {

    /**
     * Set by loadData and read by onDataLoaded and the start and delete handlers.
     */
    private Test test;
    /**
     * Set in onDataLoaded and also read by the delete dialog callback.
     */
    private TestStatistic statistic;
    private boolean strictMode;
    private boolean isTablet;
    private final AnalyticTracker tracker;
    private ModuleAvailabilityProvider provider;
    private final AppEventBus eventBus;
    private final AttestationSynchronizationService synchronizationService;
    private final TestSettingsProvider settingsProvider;
    /**
     * Global test settings merged with the test's own, rebuilt on every onDataLoaded.
     */
    private TestSettings testSettings;
    /**
     * Created once per presenter. The view wraps it in bindView, and onDataLoaded binds it to the
     * interactor.
     */
    private DetailsDownloadsPresenterMiddleware downloadsMiddleware;

    @Inject
    public TestDetailsPresenter(@TestStrictMode boolean strictMode,
                                @IsTablet boolean isTablet,
                                AnalyticTracker tracker,
                                AttestationSynchronizationService synchronizationService,
                                ConfigurationManager configurationManager,
                                ModuleAvailabilityProvider provider,
                                TestSettingsProvider settingsProvider,
                                AppEventBus eventBus,
                                @MainThread Scheduler mainHandler) {
        super(mainHandler, configurationManager);
        this.strictMode = strictMode;
        this.isTablet = isTablet;
        this.tracker = tracker;
        this.provider = provider;
        this.eventBus = eventBus;
        this.synchronizationService = synchronizationService;
        this.settingsProvider = settingsProvider;
        downloadsMiddleware = new DetailsDownloadsPresenterMiddleware();
    }

    @Override
    public void viewCreated() {
        // Each callback sends an analytics action. onDelete also hides the download button, using
        // the same turns-and-settings rule as onDataLoaded.
        downloadsMiddleware.setDialogListener(new DetailsDownloadsPresenterMiddleware.OnDialogListener() {
            @Override
            public void onDownload() {
                tracker.sendAction("evaluation_test_download_content_btn");
            }

            @Override
            public void onDelete() {
                // After a delete, the button is hidden when details are not allowed and every turn
                // is used, for example turn 3 of 3.
                if (!testSettings.allowSeeDetails
                        && statistic.getCurrentTurn() == test.getTurnsCount()) {
                    getView().hideDownloadContentButton();
                }
                tracker.sendAction("evaluation_test_delete_content_btn");
            }

            @Override
            public void onHasContent() {
                tracker.sendAction("evaluation_test_start_without_data_btn");
            }
        });
    }

    @Override
    public void showed() {
        // The listener registered here is removed in hided, so the two calls must stay paired.
        getInteractor().registerProgressListener(downloadsMiddleware.getProgressListener());
        // A background sync starts each time the screen appears, before the base class handles
        // showing.
        synchronizationService.sync(new EmptyUpdateListener());
        super.showed();
        eventBus.addListener(this);
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // Expects test to have been set by loadData and expects a statistic to exist for this id.
        final int testId = getArguments().getId();
        statistic = getInteractor().getTestStatistic(testId);
        // Per-test settings are merged onto the global ones, and later checks of allowSeeDetails
        // use the merged result.
        testSettings = settingsProvider.getSettings().merge(test.getTestSettings());
        getView().setName(test.getName());
        getView().setDescription(test.getDescription());
        getView().setQuestionCount(test.getQuestionCount());
        getView().setTurn(statistic.getCurrentTurn(), test.getTurnsCount());
        getView().setLevelName(test.getLevel().getName());
        // When the certificates module is unavailable, setCertificate is not called and the card
        // keeps its layout state.
        if (provider.isModuleAvailable("certificates")) {
            getView().setCertificate(statistic.getCertificate());
        }
        // The time limit arrives in seconds and is shown in minutes by setTime.
        setTime(test.getTimeLimit());
        // An unavailable level or a test with no questions hides both buttons. Otherwise, details
        // appear after at least one turn if details are allowed and no check is running. Start
        // appears while turns remain: turn 2 of 3 shows it, turn 3 of 3 hides it.
        if (!test.getLevel().isAvailable() || test.getQuestionCount() == 0) {
            getView().hideButtons();
        } else {
            if (statistic.getCurrentTurn() > 0 && testSettings.allowSeeDetails && !statistic.isChecking()) {
                getView().showDetailsButton();
            } else {
                getView().hideDetailsButton();
            }
            if (statistic.getCurrentTurn() < test.getTurnsCount()) {
                getView().showStartButton();
            } else {
                getView().hideStartButton();
            }
        }
        getView().showIsChecking(statistic.isChecking());

        // When questions carry media, the middleware receives the test id and content size, is
        // bound to the interactor, and refreshes its status, in that order.
        if (getInteractor().hasTestContent(testId)) {
            getView().showDownloadContentButton();
            getDownloadsMiddleware().setTestData(testId, getInteractor().getContentSize(testId));
            getDownloadsMiddleware().bind(getInteractor().getDownloadsMiddleware());
            getDownloadsMiddleware().setDownloadStatus();
        } else {
            getView().hideDownloadContentButton();
        }
        // Even when content exists, the button is hidden if nothing is downloaded, details are not
        // allowed and every turn is used.
        if (getInteractor().getDownloadsMiddleware().getContentDownloadStatus(test.getId()) == DownloadStatus.NONE) {
            if (!testSettings.allowSeeDetails &&
                    statistic.getCurrentTurn() == test.getTurnsCount()) {
                getView().hideDownloadContentButton();
            }
        }
        // Both flags are cleared locally and stored through the interactor, followed by one sync,
        // so a test that is both new and checked triggers only a single sync.
        if (test.isNew() || test.isChecked()) {
            if (test.isNew()) {
                test.setNew(false);
                getInteractor().syncIsNewChange(test);
            }
            if (test.isChecked()) {
                test.setChecked(false);
                getInteractor().syncIsChecked(test);
            }
            getInteractor().sync();
        }
    }

    @Override
    protected boolean loadData() {
        int testId = getArguments().getId();
        test = getInteractor().getTest(testId);
        return test != null;
    }

    @Override
    public void hided() {
        eventBus.removeListener(this);
        getInteractor().unregisterProgressListener(downloadsMiddleware.getProgressListener());
    }

    public void onDetailsClick() {
        tracker.sendAction("evaluation_test_details_btn");
        // Opens the final details screen for this test id, passing true.
        getRouter().startTestFinalDetailsScreen(getArguments().getId(), true);
    }

    public DetailsDownloadsPresenterMiddleware getDownloadsMiddleware() {
        return downloadsMiddleware;
    }


    /**
     * Offline, the test starts only if its content is already downloaded; otherwise the view shows
     * the has-content alert. Online, a download still in progress (status neither DOWNLOADED nor
     * NONE) is cancelled before the test starts. In both cases strict mode opens the alert screen
     * instead of the test itself.
     */
    public void onStartTestClick() {
        tracker.sendAction("evaluation_test_open_btn");
        final int testID = getArguments().getId();
        if (!getInteractor().isOnline()) {
            if (getInteractor().getContentDownloadStatus(testID).equals(DownloadStatus.DOWNLOADED)) {
                if (strictMode) {
                    getRouter().startTestProcessAlertScreen(testID);
                } else {
                    getRouter().startTestProcessScreen(testID);
                }
            } else {
                getView().showAlertHasContent();
            }
        } else {
            DownloadStatus status = getInteractor().getContentDownloadStatus(testID);
            if (!status.equals(DownloadStatus.DOWNLOADED) &&
                    !status.equals(DownloadStatus.NONE)) {
                // cancel if content downloading
                getInteractor().cancelDownload(testID);
            }
            if (strictMode) {
                getRouter().startTestProcessAlertScreen(testID);
            } else {
                getRouter().startTestProcessScreen(testID);
            }
        }
    }

    /**
     * Converts seconds to whole minutes by integer division, so 150 seconds is shown as 2 minutes.
     */
    private void setTime(int seconds) {
        final int sec = (seconds % 60);
        final int min = seconds / 60;

        getView().setTestTime(min);
    }

    @Override
    public void receiveData() {
        getView().fadeInProgress();
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
                getView().fadeOutProgress();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
                getView().fadeOutProgress();
                getView().showNoNetworkToast();
            }
        });
    }

    @Override
    public void onEvent(AppEvent event) {
        // Only SyncDone events matter here; each one marks the data stale and reloads it.
        if (event instanceof CoreEvents.SyncDone) {
            needReload();
            reloadData();
        }
    }

    /**
     * Opens the certificate screen and passes whether the device is a tablet.
     */
    public void onClickCertificate(Certificate certificate) {
        getRouter().startCertificateScreen(certificate, isTablet);
    }
}
