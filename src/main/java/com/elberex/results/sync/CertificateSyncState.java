package com.elberex.results.sync;

import java.util.Map;

/**
 * One certificates sync pass: its changes (none, as certificates are only received) and the
 * exception of the send or receive step, if any.
 */
public class CertificateSyncState {
    private final Map<Integer, Object> changes;
    private final Exception sendException;
    private final Exception receiveException;

    public CertificateSyncState(Map<Integer, Object> changes, Exception sendException, Exception receiveException) {
        this.changes = changes;
        this.sendException = sendException;
        this.receiveException = receiveException;
    }

    public Map<Integer, Object> getChanges() {
        return changes;
    }

    public Exception getSendException() {
        return sendException;
    }

    public Exception getReceiveException() {
        return receiveException;
    }
}
