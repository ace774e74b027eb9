/*
 * Declares the share screen's three device actions, each taking a download URL or file reference
 * plus a display title.
 */
package com.elberex.core.screens.share_screen.service;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.screens.share_screen.ShareSaveToGalleryCallback;

public interface ShareContextInteractorServiceInterface {

    void saveToDirectory(
            String title,
            ApiFile file,
            ShareSaveToGalleryCallback callback
    );

    void printPdf(
            String url,
            String title
    );

    void sendEmail(
            String url,
            String title
    );
}
