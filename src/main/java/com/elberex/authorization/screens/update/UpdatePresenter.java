/*
 * Drives the update screen. A build from the market only opens the update link; any other build
 * downloads the APK itself. In that case update runs checkSecurity, which asks for install
 * permission first, then downloads at once on Wi-Fi or asks for confirmation on other networks.
 * One progress listener, made in the constructor, is registered while the screen is shown and
 * removed when it is hidden, and it maps download events to view states. refreshUpdateFileState
 * brings the view in line with the file on each show and on dialog cancel, and starts the install
 * when the file is already downloaded.
 */
package com.elberex.authorization.screens.update;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.beans.UpdateApkBean;
import com.elberex.core.di.annotations.IsAppFromMarket;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.downloadable.Downloadable;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class UpdatePresenter extends Presenter<AuthRouter, UpdateAndroidView, UpdateInteractor, UpdateArguments> {

    private final AnalyticTracker tracker;

    /**
     * A single instance is kept so that the object registered in showed is the same one
     * unregistered in hided.
     */
    private DownloadProgressListener downloadProgressListener;
    private final boolean isAppFromMarket;

    @Inject
    public UpdatePresenter(AnalyticTracker tracker, @IsAppFromMarket boolean isAppFromMarket) {
        this.tracker = tracker;
        this.isAppFromMarket = isAppFromMarket;
        // The listener is created here, before any view exists; its callbacks reach getView only
        // when download events arrive.
        this.downloadProgressListener = downloadProgressListener();
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // Market builds open a link instead of downloading, so no size is shown. Other builds show
        // the file size from the arguments.
        if (isAppFromMarket) {
            getView().setDownloadButtonWithoutSize();
        } else {
            getView().setDownloadButtonWithSize(getArguments().getUpdateApkBean().getFilesize());
        }
    }

    @Override
    public void showed() {
        getInteractor().registerDownloadProgressListener(downloadProgressListener);
        tracker.sendScreenName("Обновление");
        // The refresh runs after registering, so a file that is already downloaded goes straight
        // to install when the screen appears.
        refreshUpdateFileState();
    }

    @Override
    public void hided() {
        getInteractor().unregisterDownloadProgressListener(downloadProgressListener);
    }

    public void update() {
        if (isAppFromMarket) {
            getRouter().openLink(getArguments().getUpdateApkBean().getUrl());
        } else {
            checkSecurity();
        }
    }

    public void downloadUpdate() {
        // In this code it is called only from the Wi-Fi branch of checkSecurity and from the
        // network dialog's accept.
        getInteractor().update(getArguments().getUpdateApkBean().getUrl(), getArguments().getUpdateApkBean().getFilesize());
    }

    //проверяет разрешение на установку и тип сети перед загрузкой
    public void checkSecurity() {
        // Install permission is checked before the network type, so a device that cannot install
        // apps never starts a download. Accepting this dialog opens the security screen instead.
        if (!getInteractor().canInstallApp()) {
            getView().showDialogIfUnknownSourcesError(new OnDialogAccepted() {
                @Override
                public void onAccept() {
                    getRouter().showSecurityScreen();
                }

                @Override
                public void onDismiss() {
                    refreshUpdateFileState();
                }
            });
        } else if (getInteractor().isConnectedWifi()) {
            downloadUpdate();
        } else {
            // On networks other than Wi-Fi the user must confirm first; cancelling refreshes the
            // view instead of downloading.
            getView().showDialogBeforeDownloadingApk(new OnDialogAccepted() {
                @Override
                public void onAccept() {
                    downloadUpdate();
                }

                @Override
                public void onDismiss() {
                    refreshUpdateFileState();
                }
            });
        }
    }

    private void refreshUpdateFileState() {
        // Market builds never download, so there is no file state to show.
        if (!isAppFromMarket) {
            UpdateFileState state = getUpdateFileState();
            if (state.isDownloaded()) {
                getView().setDefaultFieldAfterDownloading();
                getRouter().startUpdateApk(state.getFilename());
            } else if (!state.isDownloading()) {
                getView().setDownloadButtonWithSize(getArguments().getUpdateApkBean().getFilesize());
            }
        }
    }

    private UpdateFileState getUpdateFileState() {
        UpdateApkBean updateApkBean = getArguments().getUpdateApkBean();
        return getInteractor().getUpdateFileState(updateApkBean.getUrl(), updateApkBean.getFilesize());
    }

    private DownloadProgressListener downloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStart(Downloadable entry) {
                getView().setDownloadButtonWithSize(getArguments().getUpdateApkBean().getFilesize());
            }

            @Override
            public void onComplete(Downloadable entry) {
                getView().setDefaultFieldAfterDownloading();
                // The state is read again to get the file name for installation; the event's entry
                // is not used.
                UpdateFileState state = getUpdateFileState();
                getRouter().startUpdateApk(state.getFilename());
            }

            @Override
            public void onStop(Downloadable entry) {
                getView().setDownloadButtonWithSize(getArguments().getUpdateApkBean().getFilesize());
            }

            @Override
            public void onProgress(Downloadable entry, int progress) {
                // Values outside 0 to 100 are treated as finished: for example, 101 or -1 switches
                // to the done state instead of reaching the bar.
                if (progress > 100 || progress < 0) {
                    getView().setDefaultFieldAfterDownloading();
                } else {
                    getView().setTextOfProgressDownloadingApk(progress);
                }
            }

            @Override
            public void onRemove(Downloadable entry) {
                getView().setDownloadButtonWithSize(getArguments().getUpdateApkBean().getFilesize());
            }

            @Override
            public void onError(Downloadable entry, Throwable ex) {
                // Any download error opens the retry dialog, which cannot be cancelled.
                getView().showDialogIfConnectionIsLost();
            }
        };
    }

    /**
     * Callback for the view's dialogs: onAccept for the positive button and onDismiss for cancel.
     */
    public interface OnDialogAccepted {
        void onAccept();

        void onDismiss();
    }

}
