package com.elberex.attestation.screens.tests.results;

import com.elberex.screens.ScreenArguments;

/**
 * Arguments for the test result screen: the test id and whether the time ran out.
 */
public class TestResultArguments implements ScreenArguments {
    private final int id;
    /**
     * False when the test was finished before its time ran out.
     */
    private final boolean timeOver;

    public TestResultArguments(int id, boolean timeOver) {
        this.id = id;
        this.timeOver = timeOver;
    }

    public int getId() {
        return id;
    }

    public boolean isTimeOver() {
        return timeOver;
    }
}
