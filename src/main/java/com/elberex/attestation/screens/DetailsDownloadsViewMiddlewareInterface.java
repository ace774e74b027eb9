/*
 * Operations the presenter calls on its view: button visibility, one setter per download state, a
 * progress update with formatted sizes, and the confirmation alerts and notifications whose
 * answers come back to the presenter.
 */
package com.elberex.attestation.screens;

public interface DetailsDownloadsViewMiddlewareInterface {
    void showDownloadContentButton();
    void hideDownloadContentButton();
    void setDownloadContentDownloadState();
    void setDownloadContentDownloadedState();
    void setDownloadContentInProgressState();
    void setDownloadContentInQueueState();
    void setDownloadContentPausedState();
    void setDownloadContentProgress(int progress, String downloadedSize, String fullSize);
    void showAlertDeleteContent();
    void showAlertHasContent();
    void showAlertMobileNetwork();
    void showNoNetworkNotification();
    void showNoFreeSpaceNotification();
    void showAlertDeleteFromQueueContent();
}
