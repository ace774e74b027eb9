/*
 * Attestation module that ties tests, interviews and competencies into the host app. It passes
 * start arguments to the router, turns local data into reminder events, wipes its stores on a
 * data-drop event, counts new items and runs two syncs. updateLocalDataState scans tests and
 * interviews. It fires reminder events at once when a ReminderManager is attached; otherwise it
 * queues the ids in three lists that attachReminder later fires and empties. The reminder type
 * strings map to event codes in registerPeriodsWithType and to links in getObjectForType. syncData
 * joins both sync services and reruns updateLocalDataState once both have reported.
 */
package com.elberex.attestation;

import android.content.Context;

import com.elberex.ReminderManager;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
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
import com.elberex.attestation.data.services.AttestationRetrofitInteractorService;
import com.elberex.attestation.data.services.AttestationRetrofitInteractorServiceInterface;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.data.Reminder;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Module of Elberex attestation platform.
 */
public class AttestationModule extends ElberexModule<AttestationAndroidRouter, AttestationModuleArguments> implements ReminderHandler, ModuleSynchronizable {

    /**
     * Returned by getId here and by AttestationModuleDescription.getId, so both descriptions of
     * the module share one id.
     */
    public static final int MODULE_ID = 43780;
    public static final String LINK_TEST = "tests";
    public static final String LINK_INTERVIEW = "interviews";
    public static final String LINK_COMPETENCIES = "competencies";
    /**
     * Query parameter names put on the reminder link built in getObjectForType.
     */
    public static final String REMINDER_FIELD_TEST_ID = "testId";
    public static final String REMINDER_FIELD_INTERVIEW_ID = "interviewId";

    /**
     * Event codes passed to ReminderManager; registerPeriodsWithType maps the reminder type
     * strings below onto them.
     */
    public static final int TYPE_TEST_NEW = 2240;
    public static final int TYPE_TEST_CAN_IMPROVE = 2241;
    public static final int TYPE_INTERVIEW_NEW = 2250;

    public static final int COMPETENCIES_MODULE_ID = 19032019;

    /**
     * Reminder type strings accepted by isTypeForModule and handled by registerPeriodsWithType and
     * getObjectForType.
     */
    public static final String NEW_TEST = "new_test";
    public static final String NEW_INTERVIEW_TEST = "new_interview";
    public static final String CAN_IMPROVE_TEST_STATISTICS = "can_improve_test_statistics";

    /**
     * Set by attachReminder; while it is null, fire returns false and ids found by
     * updateLocalDataState wait in the three lists below.
     */
    private ReminderManager reminderManager;
    /**
     * Ids still to fire, filled only while no manager is attached and emptied by attachReminder.
     */
    private List<Integer> canImproveTestIds = new ArrayList<>();
    private List<Integer> newTestIds = new ArrayList<>();
    private List<Integer> newInterviewIds = new ArrayList<>();

    public AttestationModule(AttestationAndroidRouter router, Assembly assembly, AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // Arguments are optional; the router gets them only when present.
        if (this.getArguments() != null) {
            this.getRouter().handleModuleArguments(this.getArguments());
        }
    }

    @Override
    public void attachReminder(ReminderManager reminderManager) {
        // Only the first manager is kept; a later call still flushes the queued ids through that
        // first one.
        if (this.reminderManager == null) {
            this.reminderManager = reminderManager;
        }
        fireIfNeed(newTestIds, TYPE_TEST_NEW);
        fireIfNeed(canImproveTestIds, TYPE_TEST_CAN_IMPROVE);
        fireIfNeed(newInterviewIds, TYPE_INTERVIEW_NEW);
        // Clearing after firing keeps a later attach from firing the same ids twice.
        newTestIds.clear();
        canImproveTestIds.clear();
        newInterviewIds.clear();
    }

    @Override
    public boolean isTypeForModule(String type) {
        // Calls equals on type, so a null type throws NullPointerException.
        return (type.equals(NEW_TEST) || type.equals(NEW_INTERVIEW_TEST) || type.equals(CAN_IMPROVE_TEST_STATISTICS));
    }

    @Override
    public void registerPeriodsWithType(String type, List<Reminder> reminders) {
        // Periods are dropped, not kept for later, when no manager is attached yet.
        if (reminderManager == null) {
            return;
        }
        // A type outside the three constants reaches registerReminders as -1.
        int eventType = -1;
        switch (type) {
            case NEW_TEST:
                eventType = TYPE_TEST_NEW;
                break;
            case CAN_IMPROVE_TEST_STATISTICS:
                eventType = TYPE_TEST_CAN_IMPROVE;
                break;
            case NEW_INTERVIEW_TEST:
                eventType = TYPE_INTERVIEW_NEW;
                break;
        }
        reminderManager.registerReminders(eventType, reminders);
    }

    @Override
    public void updateLocalDataState() {
        TestLevelProvider levelProvider = assembly.getInstance(TestLevelProvider.class);
        TestStatisticProvider testStatisticProvider = assembly.getInstance(TestStatisticProvider.class);
        TestProvider testProvider = assembly.getInstance(TestProvider.class);
        InterviewProvider interviewProvider = assembly.getInstance(InterviewProvider.class);

        // Lists are read once and matched in memory, so each test costs one scan of the levels and
        // one of the statistics.
        List<TestLevel> levels = levelProvider.getList();
        List<TestStatistic> testStatistics = testStatisticProvider.getList();
        List<Test> getTestsList = testProvider.getList();
        List<Interview> interviewList = interviewProvider.getList();

        TestSettings testSettings = assembly.getInstance(TestSettingsProvider.class).getSettings();

        for (Test test : getTestsList) {
            // Tests without a level never trigger a reminder.
            if (test.getLevel() == null) {
                continue;
            }
            TestLevel testLevel = null;
            for (TestLevel level : levels) {
                if (level.getId() == test.getLevel().getId()) {
                    testLevel = level;
                    break;
                }
            }
            TestStatistic stat = null;
            for (TestStatistic st : testStatistics) {
                // A statistic belongs to a test when they share the same id.
                if (st.getId() == test.getId()) {
                    stat = st;
                    break;
                }
            }
            // Only tests whose level is found and available count. A new test gets TYPE_TEST_NEW.
            // Otherwise it gets TYPE_TEST_CAN_IMPROVE only if its statistic exists and canImprove
            // agrees under the current settings. When fire returns false, the id is queued
            // instead.
            if (testLevel != null && testLevel.isAvailable()) {
                if (test.isNew()) {
                    if (!fire(test.getId(), TYPE_TEST_NEW)) {
                        newTestIds.add(test.getId());
                    }
                } else if (stat != null && stat.canImprove(test, testSettings) && !fire(test.getId(), TYPE_TEST_CAN_IMPROVE)) {
                    canImproveTestIds.add(test.getId());
                }
            }
        }
        for (Interview interview : interviewList) {
            // Interviews need no level; any new one is fired or queued the same way as tests.
            if (interview.isNew() && !fire(interview.getId(), TYPE_INTERVIEW_NEW)) {
                newInterviewIds.add(interview.getId());
            }
        }
    }

    @Override
    public ReminderParams getObjectForType(String type, int id) {
        // Every link is rooted at "evaluations", the name AttestationModuleDescription also
        // returns; only the id parameter differs.
        ElberexUri elberexUri = new ElberexUri("evaluations");
        String name = null;
        switch (type) {
            case NEW_INTERVIEW_TEST:
                InterviewProvider provider = assembly.getInstance(InterviewProvider.class);
                name = provider.getInterviewName(id);
                elberexUri.addParam(REMINDER_FIELD_INTERVIEW_ID, String.valueOf(id));
                break;
            case CAN_IMPROVE_TEST_STATISTICS:
            // Both test types lead to the same test link; they differ only in the event code used
            // elsewhere.
            case NEW_TEST:
                TestProvider testProvider = assembly.getInstance(TestProvider.class);
                name = testProvider.getTestName(id);
                elberexUri.addParam(REMINDER_FIELD_TEST_ID, String.valueOf(id));
                break;
        }
        // Null is returned for an unknown type or when the provider yields no name.
        if (name != null) {
            return new ReminderParams(name, elberexUri.toString());
        }
        return null;
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Adds to the parent's listener list instead of replacing it.
        List<AppEventListener> listeners = super.getModuleEventListener();
        listeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                // Only CoreEvents.DataDrop is handled; other events pass through untouched.
                if (event instanceof CoreEvents.DataDrop) {
                    dropData();
                }
            }
        });
        return listeners;
    }

    /**
     * Clear and reset all module data
     */
    public void dropData() {
        // Deletion stops at the first SQLException, leaving later stores as they were. The error
        // is only printed, and the download cleanup below still runs.
        try {
            assembly.getInstance(TestQuestionProvider.class).deleteAll();
            assembly.getInstance(InterviewQuestionProvider.class).deleteAll();
            assembly.getInstance(InterviewLevelProvider.class).deleteAll();
            assembly.getInstance(AttestationIsNewProvider.class).deleteAll();
            assembly.getInstance(InterviewProvider.class).deleteAll();
            assembly.getInstance(InterviewStatisticProvider.class).deleteAll();
            assembly.getInstance(TestLevelProvider.class).deleteAll();
            assembly.getInstance(TestProvider.class).deleteAll();
            assembly.getInstance(TestStatisticProvider.class).deleteAll();
            assembly.getInstance(CompetenciesProvider.class).deleteAll();
            assembly.getInstance(CompetenciesTestStatisticProvider.class).deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        TestQuestionProvider testQuestionProvider = assembly.getInstance(TestQuestionProvider.class);
        InterviewQuestionProvider interviewQuestionProvider = assembly.getInstance(InterviewQuestionProvider.class);
        DownloadServiceBinder downloadServiceBinder = assembly.getInstance(DownloadServiceBinder.class);
        // Collects question images and queued downloads, then removes each one from the download
        // service.
        List<Downloadable> itemsToRemove = new ArrayList<>();
        List<InterviewQuestion> interviewQuestions = interviewQuestionProvider.getList();
        for (InterviewQuestion interviewQuestion : interviewQuestions) {
            itemsToRemove.add(interviewQuestion.getImage());
        }
        List<TestQuestion> testQuestions = testQuestionProvider.getList();
        for (TestQuestion testQuestion : testQuestions) {
            itemsToRemove.add(testQuestion.getImage());
        }
        // Every item currently queued is removed as well, not just question images.
        itemsToRemove.addAll(downloadServiceBinder.getQueue());
        for (Downloadable item : itemsToRemove) {
            downloadServiceBinder.remove(item);
        }
    }

    @Override
    public void build() {

    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        TestProvider provider = assembly.getInstance(TestProvider.class);
        InterviewProvider interviewProvider = assembly.getInstance(InterviewProvider.class);
        CompetenciesProvider competenciesProvider = assembly.getInstance(CompetenciesProvider.class);
        // New-item count is the sum over tests, interviews and competencies, e.g. 2 + 1 + 3 gives
        // 6.
        return provider.getNewCount() + interviewProvider.getNewCount() + competenciesProvider.getNewCompetenciesCount();
    }

    /**
     * Used only by attachReminder; fires one event per queued id through reminderManager with no
     * null check of its own.
     */
    private void fireIfNeed(List<Integer> ids, int type) {
        if (ids.size() > 0) {
            for (Integer id : ids) {
                reminderManager.fireEvent(type, id);
            }
        }
    }

    /**
     * Returns whether the event went out; false tells updateLocalDataState to queue the id.
     * newTest holds any event code, not only TYPE_TEST_NEW.
     */
    private boolean fire(Integer id, int newTest) {
        if (reminderManager != null) {
            reminderManager.fireEvent(newTest, id);
            return true;
        }
        return false;
    }

    @Override
    public DependencyContainer getDependencies() {
        // Bindings for the attestation scope. The DAO provider and context service are marked
        // @Singleton, while the Retrofit service and logger carry no such mark.
        return new DependencyContainer() {
            @Provides
            @Singleton
            @AttestationDao
            public DaoProvider provideDatabase(@AppContext Context context) {
                return new AttestationDaoProvider(context);
            }

            @Provides
            @Singleton
            public IAttestationContextInteractorService providesContextInteractorService(@AppContext Context context, DownloadServiceBinder binder, NetworkStateProvider stateProvider) {
                return new AttestationContextInteractorService(context, binder, stateProvider);
            }

            @Provides
            public AttestationRetrofitInteractorServiceInterface provideRetrofitService(@BaseUrl String baseUrl, OkHttpClient okHttpClient, AppEventBus eventBus) {
                return new AttestationRetrofitInteractorService(baseUrl, okHttpClient, eventBus);
            }

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Attestation module log");
            }
        };
    }

    @Override
    public void syncData(UpdateListener listener) {
        // Both syncs report to one listener, which tells the caller the end once, after both.
        final AtomicInteger pending = new AtomicInteger(2);
        final AtomicBoolean ended = new AtomicBoolean(false);
        UpdateListener bothSyncs = new UpdateListener() {
            @Override
            public void onEndUpdate() {
                // Records that at least one sync ended normally; onError checks it before
                // reporting an end.
                ended.set(true);
                // Example: attestation ends (2 to 1), then competencies ends (1 to 0), so local
                // state is refreshed and the caller hears one end.
                if (pending.decrementAndGet() == 0) {
                    updateLocalDataState();
                    listener.onEndUpdate();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Each error is passed on at once, so the caller may see onError and later
                // onEndUpdate.
                listener.onError(e);
                // If one sync errors and the other ends, in either order, the last callback
                // refreshes and reports the end. If both error, ended stays false and the caller
                // gets two onError calls but no onEndUpdate.
                if (pending.decrementAndGet() == 0 && ended.get()) {
                    updateLocalDataState();
                    listener.onEndUpdate();
                }
            }
        };
        // Both syncs start back to back; the counter is atomic, so callbacks may arrive in either
        // order.
        assembly.getInstance(AttestationSynchronizationService.class).sync(bothSyncs);
        assembly.getInstance(CompetenciesSynchronizationService.class).sync(bothSyncs);
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // Nothing is preloaded for this module.
        return Collections.emptyList();
    }
}
