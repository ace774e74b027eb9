/*
 * Drives one content item's download button. Taps and dialog confirmations become interactor
 * calls, and the interactor's DownloadStatus is mapped onto view states and progress. Both bind
 * methods and one of setTestData or setInterviewData must run before taps or progress callbacks
 * arrive, because the view and interactor are used without null checks. A new download or a resume
 * first passes the free-space check and the mobile-network alert, and only that alert's
 * confirmation reaches the interactor's downloadContent. The listener built in the constructor
 * filters events by content id and pushes them to the view, while setDownloadStatus re-reads the
 * status to redraw the whole button.
 */
package com.elberex.attestation.screens;

import com.elberex.attestation.AttestationUtils;
import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.Downloadable;

public class DetailsDownloadsPresenterMiddleware {

    /**
     * Bounds of the valid percentage range; onProgress treats any value outside 0..100 as finished
     * and shows the downloaded state.
     */
    public static final int PROGRESS_NOT_STARTED = 0;
    public static final int PROGRESS_DOWNLOADED = 100;

    /**
     * Created once in the constructor, so getProgressListener returns the same instance every time
     * and it can be registered and later removed as one object.
     */
    private final DownloadProgressListener progressListener;
    private DetailsDownloadsViewMiddlewareInterface viewMiddleware;
    private DetailsDownloadsInteractorMiddleware interactorMiddleware;
    /**
     * Optional; every use is null-checked, so it may stay unset.
     */
    private OnDialogListener dialogListener;

    /**
     * Stays 0 until setTestData or setInterviewData runs. Interactor calls use it as given, while
     * the listener compares events against its sign-adjusted form.
     */
    private int id;
    /**
     * Total size used to scale progress into the downloaded-size text; it is also shown as the
     * full-size text.
     */
    private long fullSize;
    /**
     * Set only by the two setters; it selects the negated id in the listener's getContentId.
     */
    private boolean isInterview;

    public DetailsDownloadsPresenterMiddleware() {
        progressListener = createProgressListener();
    }

    /**
     * The existing listener follows later calls too, since it reads id and isInterview on each
     * callback rather than capturing them.
     */
    public void setTestData(int id, long fullSize) {
        this.id = id;
        this.fullSize = fullSize;
        isInterview = false;
    }

    public void setInterviewData(int id, long fullSize) {
        this.id = id;
        this.fullSize = fullSize;
        isInterview = true;
    }


    /**
     * Reached from both the delete-content and the delete-from-queue dialogs. The listener is told
     * first, then the download is cancelled and the button is reset to its initial state without
     * waiting for a callback.
     */
    public void onAlertDeleteContentPositiveClick() {
        if (null != dialogListener) {
            dialogListener.onDelete();
        }

        interactorMiddleware.cancelDownload(id);
        viewMiddleware.setDownloadContentDownloadState();
    }

    /**
     * Confirming the mobile-network alert is the only path that reaches downloadContent.
     */
    public void onAlertMobileNetworkPositiveClick() {
        downloadContent(id);
    }

    public void onAlertHasContentClick() {
        if (null != dialogListener) {
            dialogListener.onHasContent();
        }
    }

    /**
     * The current status picks the action. NONE and PAUSED need a connection and then ask for
     * confirmation, IN_QUEUE and DOWNLOADED ask whether to delete, and DOWNLOADING pauses at once.
     * A status not listed here has no effect.
     */
    public void onDownloadContentClick() {
        switch (interactorMiddleware.getContentDownloadStatus(id)) {
            case NONE:
                if (interactorMiddleware.isOnline()) {
                    // Nothing is queued yet at this point; setDownloadStatus just redraws whatever
                    // status the interactor reports.
                    startDownload(id);
                    setDownloadStatus();
                } else  {
                    viewMiddleware.showNoNetworkNotification();
                }
                break;
            case PAUSED:
                if (interactorMiddleware.isOnline()) {
                    resumeDownload(id);
                    setDownloadStatus();
                } else {
                    viewMiddleware.showNoNetworkNotification();
                }
                break;
            case IN_QUEUE:
                viewMiddleware.showAlertDeleteFromQueueContent();
                break;
            case DOWNLOADING:
                pauseDownload(id);
                break;
            case DOWNLOADED:
                viewMiddleware.showAlertDeleteContent();
                break;
        }
    }

    public DownloadProgressListener getProgressListener() {
        return progressListener;
    }

    private DownloadProgressListener createProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStart(Downloadable downloadable) {
                int contentId = getContentId();
                // Only events for this screen's content that come from TestDownloadable instances
                // change the view; all others are ignored.
                if (downloadable.getId() == contentId
                        && downloadable instanceof TestDownloadable) {
                    viewMiddleware.setDownloadContentInProgressState();
                }
            }

            @Override
            public void onComplete(Downloadable downloadable) {
                int contentId = getContentId();
                if (downloadable.getId() == contentId
                        && downloadable instanceof TestDownloadable) {
                    viewMiddleware.setDownloadContentDownloadedState();
                }
            }

            @Override
            public void onStop(Downloadable downloadable) {
                // Unlike start, complete, progress and error, the stop and remove events refresh
                // the button for any downloadable by re-reading the status from the interactor.
                setDownloadStatus();
            }

            @Override
            public void onProgress(Downloadable downloadable, int progress) {
                int contentId = getContentId();
                if (downloadable.getId() == contentId
                        && downloadable instanceof TestDownloadable) {
                    // Example: fullSize 2000 and progress 25 give 2000 * 25 / 100 = 500 for the
                    // downloaded text. Multiplying first in long arithmetic keeps the fraction
                    // that progress / 100 would truncate to 0.
                    if(progress <= PROGRESS_DOWNLOADED && progress >= PROGRESS_NOT_STARTED) {
                        viewMiddleware.setDownloadContentProgress(
                                progress,
                                AttestationUtils.readableFileSize(fullSize * progress / 100),
                                AttestationUtils.readableFileSize(fullSize)
                        );
                    } else {
                        viewMiddleware.setDownloadContentDownloadedState();
                    }
                }
            }

            @Override
            public void onRemove(Downloadable downloadable) {
                setDownloadStatus();
            }

            @Override
            public void onError(Downloadable downloadable, Throwable throwable) {
                int contentId = getContentId();
                if (downloadable.getId() == contentId
                        && downloadable instanceof TestDownloadable) {
                    setDownloadStatus();
                }
            }

            // Interview downloadables are registered under the negated id
            private int getContentId() {
                return isInterview ? -id : id;
            }
        };
    }

    /**
     * PAUSED and DOWNLOADING pair a state with the interactor's stored progress, because the
     * view's state setters leave the progress bar untouched. IN_QUEUE shows 0 of fullSize.
     */
    public void setDownloadStatus() {

        switch (interactorMiddleware.getContentDownloadStatus(id)) {
            case NONE:
                viewMiddleware.setDownloadContentDownloadState();
                break;
            case PAUSED:
                viewMiddleware.setDownloadContentPausedState();
                int actualProgress = interactorMiddleware.getActualProgress(id);
                viewMiddleware.setDownloadContentProgress(
                        actualProgress,
                        AttestationUtils.readableFileSize(fullSize * actualProgress / 100),
                        AttestationUtils.readableFileSize(fullSize)
                );
                break;
            case IN_QUEUE:
                viewMiddleware.setDownloadContentInQueueState();
                viewMiddleware.setDownloadContentProgress(
                        0,
                        AttestationUtils.readableFileSize(0),
                        AttestationUtils.readableFileSize(fullSize)
                );
                break;
            case DOWNLOADING:
                viewMiddleware.setDownloadContentInProgressState();
                actualProgress = interactorMiddleware.getActualProgress(id);
                viewMiddleware.setDownloadContentProgress(
                        actualProgress,
                        AttestationUtils.readableFileSize(fullSize * actualProgress / 100),
                        AttestationUtils.readableFileSize(fullSize)
                );
                break;
            case DOWNLOADED:
                viewMiddleware.setDownloadContentDownloadedState();
                break;
        }
    }

    /**
     * Only gates the download. With free space the mobile-network alert appears and its
     * confirmation calls downloadContent; otherwise a no-space notice is shown.
     */
    private void startDownload(int contentId) {
        if (interactorMiddleware.hasFreeSpace(contentId)) {
            viewMiddleware.showAlertMobileNetwork();
        } else {
            viewMiddleware.showNoFreeSpaceNotification();
        }
    }

    /**
     * Pauses at once with no confirmation dialog, then redraws.
     */
    private void pauseDownload(int contentId) {
        interactorMiddleware.pauseDownload(contentId);
        setDownloadStatus();
    }

    /**
     * Same gate as startDownload, so resuming also passes the free-space check and the
     * mobile-network confirmation before downloadContent.
     */
    private void resumeDownload(int contentId) {
        if (interactorMiddleware.hasFreeSpace(contentId)) {
            viewMiddleware.showAlertMobileNetwork();
        } else {
            viewMiddleware.showNoFreeSpaceNotification();
        }
    }

    /**
     * Notifies the dialog listener before the interactor call, then redraws from the status the
     * interactor reports afterwards.
     */
    private void downloadContent(int contentId) {
        if (null != dialogListener) {
            dialogListener.onDownload();
        }
        interactorMiddleware.downloadContent(contentId);
        setDownloadStatus();
    }


    /**
     * Called by the DetailsDownloadsViewMiddleware constructor; the interactor must still be bound
     * separately.
     */
    public void bind(DetailsDownloadsViewMiddlewareInterface viewMiddleware) {
        this.viewMiddleware = viewMiddleware;
    }

    public void bind(DetailsDownloadsInteractorMiddleware interactorMiddleware) {
        this.interactorMiddleware = interactorMiddleware;
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Reports the user's confirmed choices to outer code: onDelete from either delete dialog,
     * onDownload once a download is confirmed, and onHasContent from the has-content dialog's OK.
     */
    public interface OnDialogListener {
        void onDelete ();
        void onDownload ();
        void onHasContent ();
    }
}
