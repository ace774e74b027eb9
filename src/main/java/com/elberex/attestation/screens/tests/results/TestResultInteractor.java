/*
 * Gives the test result screen synchronous access to a test, its stored statistic and the current
 * user's id. Each getter reads its source on the caller's thread.
 */
package com.elberex.attestation.screens.tests.results;

import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.core.data.user.UserStorage;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The finished test, its statistic and the signed-in user's id for the result screen.
 */
public class TestResultInteractor extends Interactor {
    private final TestProvider testProvider;
    private final TestStatisticProvider statisticProvider;
    private final UserStorage userStorage;

    @Inject
    public TestResultInteractor(TestProvider testProvider, TestStatisticProvider statisticProvider, UserStorage userStorage) {
        this.testProvider = testProvider;
        this.statisticProvider = statisticProvider;
        this.userStorage = userStorage;
    }

    public TestStatistic getTestStatistic(int id) {
        // Looks up the statistic under the same id as the test.
        return statisticProvider.getObject(id);
    }

    public Test getTest(int id) {
        // The provider's result is cast to Test, so any other stored type would throw
        // ClassCastException here.
        return (Test) testProvider.getObject(id);
    }

    public int getUserId() {
        // Reads the id of the user currently held by UserStorage.
        return userStorage.getUser().getId();
    }
}
