/*
 * Checks, on the module's object store and against StubServer, the attestation and competencies
 * syncs of a user signed in as "ivanov". The @Before step signs in through the screen, takes every
 * provider from the app's Assembly and waits out the sign-in sync, so each test starts with a
 * fresh sync allowed. Each test seeds results through the providers, runs one sync through run(),
 * then reads back both the providers and what StubServer recorded for the user. Since the
 * providers come from the assembly, the sync services and the tests read and write the same stored
 * objects.
 */
package com.elberex.attestation.sync;

import android.widget.EditText;

import com.elberex.ElberexApp;
import com.elberex.R;
import com.elberex.attestation.data.db.competencies.CompetenciesStatisticUserAnswer;
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic;
import com.elberex.attestation.data.db.competencies.CompetenciesUserResults;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserAnswer;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserResult;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider;
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider;
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider;
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.data.providers.test.TestLevelProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.screens.assembly.Assembly;
import com.elberex.start.AppDriver;
import com.elberex.start.StartedApp;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The attestation and competencies syncs of a signed-in user against the server stand-in, on the
 * module's object store.
 */
public class AttestationSyncTest extends StartedApp {

    private TestLevelProvider testLevels;
    private TestProvider tests;
    private TestQuestionProvider testQuestions;
    private TestStatisticProvider testStatistics;
    private InterviewLevelProvider interviewLevels;
    private InterviewProvider interviews;
    private InterviewQuestionProvider interviewQuestions;
    private InterviewStatisticProvider interviewStatistics;
    private AttestationIsNewProvider isNew;
    private CompetenciesProvider competenciesTests;
    private CompetenciesTestStatisticProvider competenciesStatistics;
    private CompetenciesIsNewProvider competenciesIsNew;

    @Before
    public void signInAndOpenTheStore() throws Exception {
        // Signs in the way a user would: opens the sign-in screen, fills in login and password,
        // then presses the submit button, idling the app after each click so the next screen
        // exists.
        screen.findViewById(R.id.log_in).performClick();
        AppDriver.idle();
        ((EditText) screen.findViewById(R.id.login)).setText("ivanov");
        ((EditText) screen.findViewById(R.id.password)).setText("Secret123");
        screen.findViewById(R.id.button).performClick();
        AppDriver.idle();

        // The providers are looked up only after sign-in, from the assembly of the running
        // application.
        Assembly assembly = BaseApp.getApplication().getAssembly();
        testLevels = assembly.getInstance(TestLevelProvider.class);
        tests = assembly.getInstance(TestProvider.class);
        testQuestions = assembly.getInstance(TestQuestionProvider.class);
        testStatistics = assembly.getInstance(TestStatisticProvider.class);
        interviewLevels = assembly.getInstance(InterviewLevelProvider.class);
        interviews = assembly.getInstance(InterviewProvider.class);
        interviewQuestions = assembly.getInstance(InterviewQuestionProvider.class);
        interviewStatistics = assembly.getInstance(InterviewStatisticProvider.class);
        isNew = assembly.getInstance(AttestationIsNewProvider.class);
        competenciesTests = assembly.getInstance(CompetenciesProvider.class);
        competenciesStatistics = assembly.getInstance(CompetenciesTestStatisticProvider.class);
        competenciesIsNew = assembly.getInstance(CompetenciesIsNewProvider.class);
        // Signing in syncs the module; a sync of its own runs five seconds after that one at the earliest.
        for (int i = 0; i < 300 && attestation().inProgress(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(5000);
    }

    @org.junit.Test
    public void attestationSyncStoresTheSeededItemsAndSendsTheStoredResults() throws Exception {
        // Seeds one changed, completed test result (id 11, score 2) and one changed interview
        // result (id 21) with a comment and one answer, so the sync has something to send for each
        // kind.
        TestStatistic testResult = testStatistics.getOrCreate(11);
        testResult.setStartTime(1700000100);
        testResult.setCompleted(1);
        testResult.setCurrentTurn(1);
        testResult.setUserScores(2);
        testResult.setChanged(true);
        testStatistics.addObject(testResult);
        InterviewStatistic interviewResult = interviewStatistics.getOrCreate(21);
        interviewResult.setStartTime(1700000200);
        interviewResult.setCompleted(true);
        interviewResult.setChanged(true);
        interviewResult.setUserResults(new LinkedList<>(Arrays.asList(
                new InterviewUserResult(211, "The lift is slow", new LinkedList<>(Arrays.asList(new InterviewUserAnswer(2112, true)))))));
        interviewStatistics.addObject(interviewResult);

        assertNull(run(attestation()::sync));

        // The seeded items must now be stored locally: two tests on level 1 in server order, the
        // first option of test 11's first question, interview 21 and its first question.
        assertEquals(Arrays.asList("Workplace safety", "Customer service"),
                Arrays.asList(tests.getListByLevelId(1).get(0).getName(), tests.getListByLevelId(1).get(1).getName()));
        assertEquals("At every stairway", testQuestions.getQuestionsByTestID(11).get(0).getOptions().get(0).getAnswer());
        assertEquals("Your workplace", interviews.getObject(21).getName());
        assertEquals("Is the equipment in order?", interviewQuestions.getQuestionsByInterviewID(21).get(0).getQuestion());
        // What StubServer recorded for the user shows that the sync sent both stored results,
        // including the interview comment nested in user_results.
        assertEquals(2, StubServer.attestationStatisticOf("ivanov", "tests", 11).get("user_scores").getAsInt());
        JsonObject sentInterview = StubServer.attestationStatisticOf("ivanov", "interviews", 21);
        assertEquals("The lift is slow", sentInterview.getAsJsonArray("user_results").get(0).getAsJsonObject().get("user_comment").getAsString());
        // After a successful send no result is left marked as changed, yet the interview result
        // itself is still kept with its comment.
        assertFalse(testStatistics.hasStatistic());
        assertFalse(interviewStatistics.hasStatistic());
        assertEquals("The lift is slow", interviewStatistics.getObject(21).getUserResults().get(0).getComment());
    }

    @org.junit.Test
    public void competenciesSyncStoresTheSeededTestAndSendsTheStoredAnswersForScoring() throws Exception {
        // Seeds a changed competencies result for test 31 with two mcq questions of two answers
        // each, which the sync sends to the server.
        CompetenciesTestStatistic result = competenciesStatistics.getOrCreate(31);
        result.setStartTime(1700000300);
        result.setTimestamp(1700000300);
        result.setChanged(true);
        result.setUserResults(Arrays.asList(
                new CompetenciesUserResults(311, null, "mcq", Arrays.asList(
                        new CompetenciesStatisticUserAnswer(3111, null, null, true, true),
                        new CompetenciesStatisticUserAnswer(3112, null, null, false, false))),
                new CompetenciesUserResults(312, null, "mcq", Arrays.asList(
                        new CompetenciesStatisticUserAnswer(3121, null, null, true, false),
                        new CompetenciesStatisticUserAnswer(3122, null, null, false, true)))));
        competenciesStatistics.addObject(result);

        assertNull(run(competencies()::sync));

        assertEquals("Team work", competenciesTests.getObject(31).getName());

        // The server recorded the sent result with current_turn 1.
        assertEquals(1, StubServer.attestationStatisticOf("ivanov", "competencies", 31).get("current_turn").getAsInt());
        // The stored statistic afterwards holds the overall percent (33) and the per-competency
        // percents (100 and 0) the test expects, and nothing is left marked as changed.
        CompetenciesTestStatistic stored = competenciesStatistics.getObject(31);
        assertEquals(33, stored.getPercent());
        assertEquals("Communication", stored.getCompetencies().get(0).getName());
        assertEquals(100, stored.getCompetencies().get(0).getPercent());
        assertEquals(0, stored.getCompetencies().get(1).getPercent());
        assertFalse(competenciesStatistics.hasStatistic());
    }

    @org.junit.Test
    public void aResultTheServerRefusesStaysToBeSent() throws Exception {
        // Two results the server does not accept: test 99, which the server does not know, and
        // test 12, which has no start time set.
        TestStatistic unknown = testStatistics.getOrCreate(99);
        unknown.setStartTime(1700000100);
        unknown.setChanged(true);
        testStatistics.addObject(unknown);
        TestStatistic notStarted = testStatistics.getOrCreate(12);
        notStarted.setChanged(true);
        testStatistics.addObject(notStarted);

        // The sync still ends without an error, even though neither result is recorded on the
        // server.
        assertNull(run(attestation()::sync));

        assertNull(StubServer.attestationStatisticOf("ivanov", "tests", 99));
        assertNull(StubServer.attestationStatisticOf("ivanov", "tests", 12));
        // A refused result keeps its changed flag, so hasStatistic stays true and a later sync
        // tries it again.
        assertTrue(testStatistics.getObject(99).getChanged());
        assertTrue(testStatistics.hasStatistic());
    }

    @org.junit.Test
    public void openedItemsAreNoLongerNewOnTheServerAfterASync() throws Exception {
        // Marks test 11, interview 21 and competencies test 31 as opened-while-new so the next
        // sync reports them to the server.
        isNew.addTest(11);
        isNew.addInterview(21);
        competenciesIsNew.addCompetencies(31);

        assertNull(run(attestation()::sync));
        // The new-lists may empty after onEndUpdate fires, so this polls every 50 ms for up to 100
        // rounds (5 seconds) before asserting.
        for (int i = 0; i < 100 && !(isNew.getList().isEmpty() && competenciesIsNew.getList().isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertTrue(isNew.getList().isEmpty());
        assertTrue(competenciesIsNew.getList().isEmpty());
        // A sync on empty storage takes every item afresh from the server.
        testLevels.deleteAll();
        tests.deleteAll();
        interviewLevels.deleteAll();
        interviews.deleteAll();
        competenciesTests.deleteAll();
        Thread.sleep(5000);
        assertNull(run(attestation()::sync));

        // The items fetched afresh come back not new, which shows the first sync cleared the flag
        // on the server and not only locally.
        assertFalse(tests.getObject(11).isNew());
        assertFalse(interviews.getObject(21).isNew());
        assertFalse(competenciesTests.getObject(31).isNew());
    }

    @org.junit.Test
    public void syncFailsWhenTheServerCannotBeReached() throws Exception {
        // The service is fetched before the server stops; the finally block restarts StubServer
        // and stores its returned address under BASE_URL_PROPERTY, so later tests reach the new
        // server.
        AttestationSynchronizationService attestation = attestation();
        StubServer.stop();
        try {
            // Only checks that some error is reported; its type is not asserted.
            assertTrue(run(attestation::sync) != null);
        } finally {
            System.setProperty(ElberexApp.BASE_URL_PROPERTY, StubServer.start());
        }
    }

    /**
     * Looked up per call from the running application's assembly rather than cached in a field.
     */
    private static CompetenciesSynchronizationService competencies() {
        return BaseApp.getApplication().getAssembly().getInstance(CompetenciesSynchronizationService.class);
    }

    private static AttestationSynchronizationService attestation() {
        return BaseApp.getApplication().getAssembly().getInstance(AttestationSynchronizationService.class);
    }

    /**
     * Runs a sync and waits for its end; the error it ended with, or null.
     */
    private static Exception run(Consumer<UpdateListener> sync) throws InterruptedException {
        // The latch is released by either callback, so a sync that ends in error also unblocks the
        // wait.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Exception> error = new AtomicReference<>();
        sync.accept(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
                done.countDown();
            }
        });
        // Fails the test if neither callback arrives within 30 seconds; AppDriver.idle then lets
        // main-thread work the sync posted finish before the caller reads the stores.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        AppDriver.idle();
        return error.get();
    }
}
