/*
 * Runs the learn module's LearnSynchronizationService from the app assembly against the stub
 * server. It should store the seeded trainings with their sections, materials, interactions and
 * final tests, and upload changed statistics. Statistics the server refuses stay marked changed,
 * and opened trainings are reported. The sync must recover after the server was unreachable and
 * merge overlapping calls into one pass. Each test signs in by logging in directly and storing the
 * access token in AuthStorage. It then drives sync through run(), which counts listener callbacks
 * on a latch and idles the main looper until every call has ended.
 */
package com.elberex.learn.services.sync;

import com.elberex.ElberexApp;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;
import com.elberex.learn.data.db.providers.LearnIsNewProvider;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.providers.training.SectionProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.screens.assembly.Assembly;
import com.elberex.start.AppDriver;
import com.elberex.start.StartedApp;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The learn sync, as the app's assembly builds it once LearnModule is registered, against the
 * server stand-in.
 */
public class LearnSyncTest extends StartedApp {

    private Assembly assembly;
    private LearnSynchronizationService sync;

    /**
     * Fetched once per test; this one service instance is used by every run() call and checked
     * through inProgress().
     */
    @Before
    public void buildSync() {
        assembly = BaseApp.getApplication().getAssembly();
        sync = assembly.getInstance(LearnSynchronizationService.class);
    }

    @Test
    public void syncStoresTheSeededTrainingsWithTheirContent() throws Exception {
        signIn();
        assertNull(run());

        TreeSet<String> names = new TreeSet<>();
        for (Training training : assembly.getInstance(TrainingProvider.class).getList()) {
            // A TreeSet sorts the "training / category" pairs, so the comparison below does not
            // depend on stored order.
            names.add(training.name + " / " + training.category.name);
        }
        assertEquals("[Fire safety / Safety at work, Handling objections / Sales basics, Meeting the customer / Sales basics]", names.toString());
        // Walks one branch of the seeded data: training 101, its section 1011, that section's
        // material 10111 and the final test of training 101.
        assertEquals(1, assembly.getInstance(SectionProvider.class).getSectionsByTrainingId(101).size());
        assertEquals(2, assembly.getInstance(MaterialProvider.class).getMaterialsBySectionId(1011).size());
        assertEquals(2, assembly.getInstance(InteractionProvider.class).getInteractionsByMaterialId(10111).size());
        assertEquals(2, assembly.getInstance(FinalTestProvider.class).getObject(101).getQuestions().size());
    }

    @Test
    public void syncSendsTheLocalStatisticsWhichTheServerKeeps() throws Exception {
        signIn();
        assertNull(run());
        TrainingStatisticProvider trainingStatistics = assembly.getInstance(TrainingStatisticProvider.class);
        TrainingStatistic statistic = trainingStatistics.getObject(101);
        statistic.setStartTime(1717500000L);
        statistic.setUserScores(30);
        // The changed flag marks the statistic for upload on the next sync.
        statistic.setChanged(true);
        trainingStatistics.addObject(statistic);
        FinalTestStatisticProvider finalTests = assembly.getInstance(FinalTestStatisticProvider.class);
        FinalTestStatistic finalTest = finalTests.getObject(101);
        finalTest.setCompleted(1);
        finalTest.setUserScores(20);
        finalTest.setCurrentTurn(1);
        // One result for question 1001 with a single answer; the server is expected to keep it as
        // one user_results entry.
        finalTest.setUserResults(new LinkedList<>(Collections.singletonList(new UserResults(
                new UserResultsDTO(1001, "", Collections.singletonList(new UserAnswersDTO(10010, 1)))))));
        finalTest.setChanged(true);
        finalTests.addObject(finalTest);
        // hasStatistic reports a changed final-test statistic waiting to be sent; after the
        // successful sync below it reports false.
        assertTrue(finalTests.hasStatistic());

        assertNull(run());

        // Reads what the stub server stored for this user and training 101.
        JsonObject kept = StubServer.learnStatisticOf("ivanov", 101);
        assertEquals(30, kept.get("user_scores").getAsInt());
        assertEquals(1, kept.getAsJsonObject("final_test").get("completed").getAsInt());
        assertEquals(1, kept.getAsJsonObject("final_test").getAsJsonArray("user_results").size());
        assertFalse(finalTests.hasStatistic());
        TrainingStatistic refetched = trainingStatistics.getObject(101);
        assertEquals(30, refetched.getUserScores());
        // Matching the server's timestamp shows the statistic was fetched back after the upload,
        // not just left as it was locally.
        assertEquals(kept.get("timestamp").getAsLong(), refetched.getTimestamp());
    }

    @Test
    public void statisticTheServerRefusesStaysToBeSentAgain() throws Exception {
        signIn();
        assertNull(run());
        TrainingStatisticProvider trainingStatistics = assembly.getInstance(TrainingStatisticProvider.class);
        // Training 999 does not exist on the server, which refuses its statistic.
        TrainingStatistic unknown = new TrainingStatistic(999);
        unknown.setStartTime(1717500000L);
        unknown.setChanged(true);
        trainingStatistics.addObject(unknown);

        assertNull(run());

        // Still marked changed, so it is sent again on a later sync; the refusal does not fail the
        // rest of the sync, which still stores three trainings.
        assertTrue(trainingStatistics.getObject(999).getChanged());
        assertEquals(3, assembly.getInstance(TrainingProvider.class).getList().size());
    }

    @Test
    public void openedTrainingIsToldToTheServerAsNoLongerNew() throws Exception {
        signIn();
        assertNull(run());
        LearnIsNewProvider isNew = assembly.getInstance(LearnIsNewProvider.class);
        // Records a local change of training 101's new state.
        isNew.addId(101);

        assertNull(run());
        // The change list may still hold the entry when run() returns, so the main looper is idled
        // up to 100 more rounds until it empties.
        for (int i = 0; i < 100 && !isNew.getIsNewChanges().isEmpty(); i++) {
            AppDriver.idle();
        }

        assertTrue(isNew.getIsNewChanges().isEmpty());
        // Deleting the trainings makes the next sync load them anew, so 101's state comes from the
        // server; 102 was never opened and stays new.
        assembly.getInstance(TrainingProvider.class).deleteAll();
        assertNull(run());
        assertFalse(assembly.getInstance(TrainingProvider.class).getObject(101).isNew);
        assertTrue(assembly.getInstance(TrainingProvider.class).getObject(102).isNew);
    }

    @Test
    public void unreachableServerReachesOnErrorAndTheNextSyncRuns() throws Exception {
        signIn();
        StubServer.stop();
        Exception failure;
        try {
            failure = run();
        } finally {
            // Restarted on the port taken from the base URL property, inside finally so the server
            // is back even if run() throws.
            StubServer.start(HttpUrl.get(System.getProperty(ElberexApp.BASE_URL_PROPERTY)).port());
        }
        // The error passed to onError carries the request failure as its cause.
        assertTrue(failure.getCause() instanceof RequestException);
        // The failed sync is not left in progress, so the next one can start.
        assertFalse(sync.inProgress());

        signIn();
        assertNull(run());
        assertEquals(3, assembly.getInstance(TrainingProvider.class).getList().size());
    }

    @Test
    public void aSyncAskedForWhileOneIsStartingRunsNoSecondPassBesideIt() throws Exception {
        signIn();
        assertNull(run());
        // The stub's request count before and after one sync gives the number of requests in a
        // single pass.
        int before = StubServer.requestCount();
        assertNull(run());
        int onePass = StubServer.requestCount() - before;

        before = StubServer.requestCount();
        // Two calls made at once must both end, yet together they cost no more requests than one
        // pass.
        assertNull(run(2));
        assertEquals(onePass, StubServer.requestCount() - before);
        assertFalse(sync.inProgress());
    }

    private void signIn() {
        AuthRetrofitInteractorService auth = new AuthRetrofitInteractorService(System.getProperty(ElberexApp.BASE_URL_PROPERTY),
                assembly.getInstance(AppEventBus.class), assembly.getInstance(okhttp3.OkHttpClient.class));
        // blockingGet waits for the login result, and its access token is put in AuthStorage
        // before any sync runs.
        assembly.getInstance(AuthStorage.class).setAccessToken(auth.login("ivanov", "Secret123", 1).blockingGet().success.access_token);
    }

    /**
     * Runs one sync, idling the main looper until it ends; returns the error it ended with, or null.
     */
    private Exception run() throws InterruptedException {
        return run(1);
    }

    /**
     * Calls sync the given number of times at once, idling until each call has ended.
     */
    private Exception run(int calls) throws InterruptedException {
        // The latch starts at one per call, and each listener callback, end or error, counts it
        // down once.
        CountDownLatch done = new CountDownLatch(calls);
        List<Exception> errors = new LinkedList<>();
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onEndUpdate() {
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                errors.add(e);
                done.countDown();
            }
        };
        for (int i = 0; i < calls; i++) {
            // Every call shares the same listener, so the ends and errors of all calls go to one
            // latch and one list.
            sync.sync(listener);
        }
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            AppDriver.idle();
        }
        // Fails the test if any call has not ended after 100 idle rounds; only the first error is
        // returned.
        assertEquals(0, done.getCount());
        return errors.isEmpty() ? null : errors.get(0);
    }
}
