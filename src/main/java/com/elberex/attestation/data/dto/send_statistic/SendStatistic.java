package com.elberex.attestation.data.dto.send_statistic;

/**
 * The server's answer for one sent statistic: the new timestamp when it was accepted, or an error.
 */
public class SendStatistic {
    private int id;
    public Success success;
    private Object error;

    public SendStatistic(int id, Success success, Object error) {
        this.id = id;
        this.success = success;
        this.error = error;
    }

    public int getId() {
        return id;
    }

    public boolean isError() {
        // A missing success counts as an error even when no error was given.
        return error != null || success == null;
    }

    /**
     * The accepted part of the answer, carrying the new timestamp.
     */
    public static class Success {
        private int timestamp;

        public Success(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }
    }
}
