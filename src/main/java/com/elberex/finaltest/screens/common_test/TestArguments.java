package com.elberex.finaltest.screens.common_test;

import com.elberex.screens.ScreenArguments;

/**
 * Arguments of a test screen: the id of the test to run.
 */
public class TestArguments implements ScreenArguments {
    /**
     * This is the id of the TestCommon that getTest loads.
     */
    private final int id;

    public TestArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
