/*
 * Holds an unchangeable snapshot of the update file: whether it is fully downloaded, whether a
 * download is running, and the file name the presenter passes on for installation. All three
 * values are set once in the constructor.
 */
package com.elberex.authorization.screens.update;

public class UpdateFileState {
    private boolean isDownloaded;

    private boolean isDownloading;

    private String filename;

    public UpdateFileState(boolean isDownloaded, boolean isDownloading, String filename) {
        this.isDownloaded = isDownloaded;
        this.isDownloading = isDownloading;
        this.filename = filename;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public String getFilename() {
        return filename;
    }

}
