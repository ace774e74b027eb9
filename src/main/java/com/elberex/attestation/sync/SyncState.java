package com.elberex.attestation.sync;

import java.util.Map;

/**
 * Payload of one attestation sync run: what was sent, the tests and interviews whose server copy
 * must be fetched again or deleted, and the errors of the send and receive steps.
 */
class SyncState {
    private final boolean userResultsForTestSended;
    private final boolean userResultsForInterviewsSended;
    /**
     * Keyed by item id. The maps are stored as passed, with no copy, so a caller changing one
     * changes this state too.
     */
    private final Map<Integer, Change> testsChanges;
    private final Map<Integer, Change> interviewsChanges;
    /**
     * The two errors are independent: a run may carry a send error, a receive error, both or
     * neither, next to its flags.
     */
    private final Exception sendException;
    private final Exception receiveException;

    SyncState(boolean userResultsForTestSended, boolean userResultsForInterviewsSended,
              Map<Integer, Change> testsChanges, Map<Integer, Change> interviewsChanges,
              Exception sendException, Exception receiveException) {
        this.userResultsForTestSended = userResultsForTestSended;
        this.userResultsForInterviewsSended = userResultsForInterviewsSended;
        this.testsChanges = testsChanges;
        this.interviewsChanges = interviewsChanges;
        this.sendException = sendException;
        this.receiveException = receiveException;
    }

    boolean isUserResultsForTestSended() {
        return userResultsForTestSended;
    }

    boolean isUserResultsForInterviewsSended() {
        return userResultsForInterviewsSended;
    }

    Map<Integer, Change> getTestsChanges() {
        return testsChanges;
    }

    Map<Integer, Change> getInterviewsChanges() {
        return interviewsChanges;
    }

    Exception getSendException() {
        return sendException;
    }

    Exception getReceiveException() {
        return receiveException;
    }
}
