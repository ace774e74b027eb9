/*
 * Extends the FullTest bundle of a test, its questions and the option lists keyed by an integer
 * with the UserResults of one attempt. The constructor passes the first three to FullTest and
 * keeps the results list itself.
 */
package com.elberex.attestation.data.beans;

import com.elberex.attestation.data.db.tests.Test;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.UserResults;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * A test with the questions and the user's results of one attempt, in the results' order.
 */
public class FullTestWithStatistic extends FullTest {
    private final LinkedList<UserResults> userResults;

    public FullTestWithStatistic(Test test, LinkedList<QuestionCommon> questions,
                                 LinkedHashMap<Integer, LinkedList<Option>> answers, LinkedList<UserResults> userResults) {
        super(test, questions, answers);
        // The list is kept by reference, not copied, so later changes made through the caller's
        // list also show through getUserResults.
        this.userResults = userResults;
    }

    public LinkedList<UserResults> getUserResults() {
        return userResults;
    }
}
