package com.elberex.finaltest.screens.common_test;

import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.List;
import java.util.Map;

/**
 * A test session: loading the test, counting turns, and storing the user's answers (options by
 * question id) when the session ends.
 */
public abstract class CommonTestInteractor extends Interactor {

    public abstract TestCommon getTest(int id);

    public abstract int incrementTurnsCount(int testId);

    public abstract void startSession(int id);

    /**
     * Answers are keyed by question id, the form addLastUserResults takes, where a missing
     * question counts as left.
     */
    public abstract void endSessionOnce(boolean saveResults, TestCommon test, Map<Integer, List<McqOptionItem>> answers,
                                        int turn, OnEndSessionListener listener);

    public abstract void endSession(TestCommon test, Map<Integer, List<McqOptionItem>> answers, int turn);
}
