/*
 * Data side of a test run. It loads a test with its questions and the options of each question,
 * counts turns and stamps the start time. At the end of a session it stores the attempt, updates
 * the best result, turn and completion date, may unlock the next level and starts a sync.
 * endSessionOnce is synchronized and guarded by a flag, so results are written at most once per
 * interactor, even when it is called from several threads. A turn increment is saved at once only
 * in strict mode; otherwise endSession raises the stored turn to the count it receives.
 */
package com.elberex.attestation.screens.tests.process;

import com.elberex.attestation.data.beans.FullTest;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.providers.test.TestLevelProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.finaltest.screens.common_test.CommonTestInteractor;
import com.elberex.finaltest.screens.common_test.OnEndSessionListener;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AttestationInteractor extends CommonTestInteractor {

    private final TestLevelProvider testLevelProvider;
    private final TestProvider testProvider;
    private final TestQuestionProvider testQuestionProvider;
    private final TestStatisticProvider testStatisticProvider;
    private final TestSettingsProvider testSettingsProvider;
    private final AttestationSynchronizationService synchronizationService;
    private final TimeHandler timeHandler;
    private final boolean strictMode;
    /**
     * Set by the first endSessionOnce call and never reset, so one interactor ends only one
     * session.
     */
    private volatile boolean endedSession;

    @Inject
    public AttestationInteractor(TestLevelProvider testLevelProvider, TestProvider testProvider, TestQuestionProvider testQuestionProvider,
                                 TestStatisticProvider testStatisticProvider, TestSettingsProvider testSettingsProvider,
                                 AttestationSynchronizationService synchronizationService, TimeHandler timeHandler,
                                 @TestStrictMode boolean strictMode) {
        this.testLevelProvider = testLevelProvider;
        this.testProvider = testProvider;
        this.testQuestionProvider = testQuestionProvider;
        this.testStatisticProvider = testStatisticProvider;
        this.testSettingsProvider = testSettingsProvider;
        this.synchronizationService = synchronizationService;
        this.timeHandler = timeHandler;
        this.strictMode = strictMode;
    }

    @Override
    public FullTest getTest(int testId) {
        Test test = (Test) testProvider.getObject(testId);
        LinkedList<QuestionCommon> questions = testQuestionProvider.getQuestionsByTestID(testId);
        // The linked map keeps question order. A repeated question id keeps its first position but
        // takes the later question's options.
        LinkedHashMap<Integer, LinkedList<Option>> testOptions = new LinkedHashMap<>(questions.size());
        for (int i = 0; i < questions.size(); i++) {
            QuestionCommon question = questions.get(i);
            testOptions.put(question.getId(), question.getOptions());
        }
        return new FullTest(test, questions, testOptions);
    }

    public TestStatistic getTestStatistic(int testId) {
        return testStatisticProvider.getObject(testId);
    }

    @Override
    public int incrementTurnsCount(int testId) {
        TestStatistic statistic = testStatisticProvider.getOrCreate(testId);
        // The next turn comes from the stored one; a stored turn of 2 gives 3.
        int currentTurn = statistic.getCurrentTurn() + 1;
        // Only strict mode saves the new turn right away. Otherwise the value is just returned,
        // and endSession stores it later if it is higher.
        if (strictMode) {
            statistic.setCurrentTurn(currentTurn);
            testStatisticProvider.addObject(statistic);
        }
        return currentTurn;
    }

    @Override
    public void startSession(int testId) {
        TestStatistic statistic = testStatisticProvider.getObject(testId);
        // The start time is written only when a statistic exists and its start time is still 0, so
        // later calls keep the first time.
        if (statistic != null && statistic.getStartTime() == 0) {
            statistic.setStartTime(timeHandler.getTime());
            testStatisticProvider.addObject(statistic);
        }
    }

    @Override
    public synchronized void endSessionOnce(boolean needResults, TestCommon test, Map<Integer, List<McqOptionItem>> userAnswersMap, int turns
            , OnEndSessionListener l) {
        // With needResults false the session is still marked ended and the listener still called,
        // but nothing is stored.
        if (!endedSession) {
            endedSession = true;
            if (needResults) {
                endSession(test, userAnswersMap, turns);
            }
            if (l != null) {
                l.onEndSession();
            }
        }
    }

    @Override
    public void endSession(TestCommon test, Map<Integer, List<McqOptionItem>> userAnswersMap, int turnsCount) {
        TestStatistic testStatistic = testStatisticProvider.getOrCreate(test.getId());
        // The attempt's answers are recorded as the last results before the score is read from
        // them.
        testStatistic.addLastUserResults(test.getQuestions(), userAnswersMap);
        testStatistic.setCompleted(1);
        // The last completion score is multiplied by the test's scores value; values of 7 and 2
        // give 14.
        int currentScores = testStatistic.getLastTestCompletionScore(test) * test.getScores();
        testStatistic.setLastUserScores(currentScores);
        testStatistic.setCompleteDate(timeHandler.getTime());
        // The best score is read from a fresh getObject call. A score equal to the best also
        // replaces the best results, so the latest of equal attempts is kept.
        float bestScore = testStatisticProvider.getObject(test.getId()).getUserScores();
        if (currentScores >= bestScore) {
            testStatistic.setUserResults(testStatistic.getLastUserResults());
            testStatistic.setUserScores(currentScores);
        }
        // The stored turn only grows: a stored turn of 3 with turnsCount 2 stays 3.
        if (testStatistic.getCurrentTurn() < turnsCount) {
            testStatistic.setCurrentTurn(turnsCount);
        }
        Test currentTactic = (Test) testProvider.getObject(test.getId());
        testStatistic.setChanged(true);
        // Checking is set from whether the statistic holds answers to free-text questions.
        testStatistic.setChecking(testStatistic.hasOpenQuestionAnswers());
        testStatisticProvider.addObject(testStatistic);
        // The statistic is saved before the level check, because that check reads the statistics
        // of every test on this level.
        updateIsNew(currentTactic);
        updateLevelIsAvailable(currentTactic.getLevel().getId());
        // The sync starts last, after all local writes.
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * вызывается после завершения теста, открывает следующий уровень
     *
     * @param levelId id уровня теста
     */
    private void updateLevelIsAvailable(int levelId) {
        // The next level opens unless some test on this level still has turns left and a best
        // score under percentGood. For example, 6 of 10 points is 60%: with percentGood 70 and a
        // turn left, the level stays locked, while a test with no turns left does not block.
        boolean isAvailable = true;
        for (Test test : testProvider.getListByLevelId(levelId)) {
            TestStatistic statistic = testStatisticProvider.getOrCreate(test.getId());
            float result = statistic.getUserScores();
            float scores = test.getQuestionCount() * test.getScores();
            TestSettings finalSettings = testSettingsProvider.getSettings().merge(test.getTestSettings());
            // Tests worth zero points are skipped, which also avoids dividing by zero.
            if (scores != 0 && statistic.getCurrentTurn() < test.getTurnsCount()) {
                if (((result / scores) * 100) < finalSettings.percentGood) {
                    isAvailable = false;
                    break;
                }
            }
        }
        boolean finalIsAvailable = isAvailable;
        List<TestLevel> levels = testLevelProvider.getListOrdered();
        // The loop stops one short of the end because the last level has no next level.
        for (int i = 0; i < levels.size() - 1; i++) {
            if (levels.get(i).getId() == levelId) {
                TestLevel nextLevel = levels.get(i + 1);
                // An already open next level is never closed here. If the level id is not found,
                // nothing changes. A locked next level is saved again even when it stays locked.
                if (!nextLevel.isAvailable()) {
                    nextLevel.setAvailable(finalIsAvailable);
                    testLevelProvider.addObject(nextLevel);
                    break;
                }
            }
        }
    }

    private void updateIsNew(Test test) {
        // Finishing a test clears its new flag and saves the test.
        test.setNew(false);
        testProvider.addObject(test);
    }
}
