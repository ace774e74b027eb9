package com.elberex.core.services.synchronization;

/**
 * Duration and file count of one full synchronization, for the log.
 */
class SyncLog {

    /**
     * Package-visible, and also set through setNumOfFiles.
     */
    int files;
    private long startTime;
    private long endTime;

    void start() {
        startTime = System.currentTimeMillis();
    }

    void end() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds from start to end.
     */
    long time() {
        // Only meaningful after both start() and end(); before end() the result is negative.
        return endTime - startTime;
    }

    void setNumOfFiles(int files) {
        this.files = files;
    }
}
