/*
 * Supplies the test scores screen with test and statistic data and builds each test's list entry.
 * updateMaterial combines the stored test, its statistic and the merged test settings into a
 * MaterialListBean with a status and scores; other methods read scores, and syncIsChecked followed
 * by sync stores a test's checked flag locally and then starts attestation synchronisation.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.data.ResultType;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.results.screens.attestation_common.AttestationInteractor;

import javax.inject.Inject;

public class TestScoresInteractor extends AttestationInteractor {

    private AttestationIsCheckedProvider isCheckedProvider;
    private AttestationSynchronizationService synchronizationService;
    private final TestStatisticProvider testStatisticProvider;
    private final TestSettingsProvider testSettingsProvider;
    private final TestProvider testProvider;



    @Inject
    public TestScoresInteractor(ResultsContextInteractorService service,
                                AttestationIsCheckedProvider isCheckedProvider,
                                AttestationSynchronizationService synchronizationService,
                                TestStatisticProvider testStatisticProvider,
                                TestSettingsProvider testSettingsProvider,
                                TestProvider testProvider) {
        super(service);
        this.isCheckedProvider = isCheckedProvider;
        this.synchronizationService = synchronizationService;
        this.testStatisticProvider = testStatisticProvider;
        this.testSettingsProvider = testSettingsProvider;
        this.testProvider = testProvider;
    }

    /**
     * Starts an attestation synchronisation with a new EmptyUpdateListener; its outcome is not
     * observed in this class.
     */
    public void sync() {
        synchronizationService.sync(new EmptyUpdateListener() );
    }

    /**
     * Adds the test's id to the checked-tests provider and writes the test object back through the
     * test provider, so a flag the caller changed on it is stored.
     */
    public void syncIsChecked(Test test) {
        isCheckedProvider.addTest(test.getId());
        testProvider.addObject(test);
    }

    /**
     * Multiplies the test's getScores by its question count; for example 5 and 10 give 50.
     */
    public int getScores(int testId) {
        Test test = testProvider.getObject(testId);
        return test.getScores() * test.getQuestionCount();
    }

    public Test getTest(int id) {
        return testProvider.getObject(id);
    }

    /**
     * Reads the user's scores from the stored test statistic with the given id, the same id the
     * presenter uses for the test.
     */
    public int getUserScores(int id) {
        return testStatisticProvider.getObject(id).getUserScores();
    }

    @Override
    public MaterialListBean updateMaterial(MaterialListBean materialListBean) {
        TestStatistic testStatistic = testStatisticProvider.getOrCreate(materialListBean.getId());
        Test test = testProvider.getObject(materialListBean.getId());
        // The provider's settings are merged with this test's own settings, and the merged
        // percentGood is the passing threshold below.
        TestSettings settings = testSettingsProvider.getSettings().merge(test.getTestSettings());
        // The 100.0 factor makes the division floating point before the cast truncates: 37 user
        // scores of 50 max give 74.0, so 74, and 33 of 40 give 82.5, so 82.
        int passScore = (int)(100.0 * testStatistic.getUserScores() / test.getMaxScores());
        // No turns taken means NOT_PASSED_YET regardless of score; otherwise the percent must
        // reach at least percentGood to count as PASSED.
        MaterialStatus status = testStatistic.getCurrentTurn() == 0 ? MaterialStatus.NOT_PASSED_YET : passScore >= settings.percentGood ? MaterialStatus.PASSED : MaterialStatus.FAILED;
        // Unlike the survey bean, this one carries the current turn, the test's checked flag, the
        // statistic's checking flag, max and user scores, and the certificate.
        return new MaterialListBean(
                materialListBean.getId(),
                materialListBean.getName(),
                null,
                testStatistic.getCurrentTurn(),
                materialListBean.getTurns(),
                testStatistic.getStartTime(),
                testStatistic.getTimestamp(),
                materialListBean.getOrder(),
                status,
                ResultType.Test,
                false,
                true,
                test.isChecked(),
                testStatistic.isChecking(),
                test.getMaxScores(),
                testStatistic.getUserScores(),
                testStatistic.getCertificate());
    }
}
