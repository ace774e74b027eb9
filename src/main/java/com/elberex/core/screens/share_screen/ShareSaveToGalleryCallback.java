package com.elberex.core.screens.share_screen;

/**
 * Told whether the document reached the public folder.
 */
public interface ShareSaveToGalleryCallback {
    /**
     * True only when the document was saved to the public folder.
     */
    void isSuccessful(boolean isSuccessful);
}
