/*
 * Gives the update presenter a narrow view of the authorization context service. Each method
 * forwards its arguments to the method of the same name on that service and returns its result,
 * adding no logic of its own. The presenter uses it to check install permission and Wi-Fi, start a
 * download by URL and size, read the file state, and attach or detach its progress listener.
 */
package com.elberex.authorization.screens.update;

import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class UpdateInteractor extends Interactor {
    private final AuthContextInteractorService contextInteractorService;

    @Inject
    public UpdateInteractor(AuthContextInteractorService contextInteractorService) {
        this.contextInteractorService = contextInteractorService;
    }

    public boolean isConnectedWifi(){
        return contextInteractorService.isConnectedWifi();
    }

    public void update(String url, long fileSize){
        contextInteractorService.update(url, fileSize);
    }

    public boolean canInstallApp(){
        return contextInteractorService.canInstallApp();
    }

    /**
     * Register and unregister come as a pair. The presenter calls them from showed and hided with
     * one and the same listener instance.
     */
    public void registerDownloadProgressListener(DownloadProgressListener downloadProgressListener){
        contextInteractorService.registerDownloadProgressListener(downloadProgressListener);
    }

    public void unregisterDownloadProgressListener(DownloadProgressListener downloadProgressListener){
        contextInteractorService.unregisterDownloadProgressListener(downloadProgressListener);
    }

    public boolean isOnline() {
        return contextInteractorService.isOnline();
    }

    public UpdateFileState getUpdateFileState(String url, long fileSize){
        return contextInteractorService.getUpdateFileState(url, fileSize);
    }
}
