package com.elberex.core.services.synchronization;

/**
 * A snapshot of the full synchronization: modules synchronized out of the total, files downloaded
 * out of the total, and whether a module failed, or failed so that the app must stop.
 */
public class SyncState {

    public final int totalModules;
    public final int synchronizedModules;
    public final boolean hasErrors;
    /**
     * Set for a failure after which the app must stop, not just skip the module.
     */
    public final boolean shouldStopSync;
    public final int totalFiles;
    public final int downloadedFiles;

    /**
     * All fields are final, so a snapshot never changes after it is handed to a listener.
     */
    public SyncState(int totalModules, int synchronizedModules, boolean hasErrors, boolean shouldStopSync,
                     int totalFiles, int downloadedFiles) {
        this.totalModules = totalModules;
        this.synchronizedModules = synchronizedModules;
        this.hasErrors = hasErrors;
        this.shouldStopSync = shouldStopSync;
        this.totalFiles = totalFiles;
        this.downloadedFiles = downloadedFiles;
    }
}
