/*
 * Forwards each share action from the presenter to the injected context service without changing
 * its arguments. The interactor keeps no state of its own.
 */
package com.elberex.core.screens.share_screen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.screens.share_screen.service.ShareContextInteractorServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class ShareInteractor extends Interactor {

    private final ShareContextInteractorServiceInterface contextInteractor;

    @Inject
    public ShareInteractor(ShareContextInteractorServiceInterface contextInteractor) {
        this.contextInteractor = contextInteractor;
    }

    public void printPdf(final String url, final String title) {
        contextInteractor.printPdf(url, title);
    }

    /**
     * The callback receives whether saving succeeded.
     */
    public void saveToDirectory(final String name, final ApiFile pdf,
            final ShareSaveToGalleryCallback callback) {
        contextInteractor.saveToDirectory(name, pdf, callback);
    }

    /**
     * Passes the URL and title to the service's sendEmail.
     */
    public void emailImage(final String url, final String title) {
        contextInteractor.sendEmail(url, title);
    }
}
