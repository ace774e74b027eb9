/*
 * Connects trainings to the app's module framework. It supplies DI bindings, runs synchronization
 * through LearnSynchronizationService, and wipes downloads and local tables when a
 * CoreEvents.DataDrop event arrives. updateLocalDataState scans every training, works out how much
 * of it was watched and the state of its final test, and fires reminder events through the
 * ReminderManager. Until a manager is attached, it queues training ids in four lists instead;
 * attachReminder later fires those ids and empties the lists. registerPeriodsWithType and
 * getObjectForType translate string reminder types to the integer types and build the link shown
 * for a reminder.
 */
package com.elberex.learn;

import android.content.Context;

import com.elberex.ReminderManager;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.screens.videoplayer.video_quality.QualityController;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.data.Reminder;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.learn.data.db.providers.LearnIsNewProvider;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.SectionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.providers.training.SectionProvider;
import com.elberex.learn.data.db.providers.training.TrainingCategoryProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.services.AndroidLearnContextInteractorService;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.learn.services.repo.TrainingsRepository;
import com.elberex.learn.services.sync.LearnSynchronizationService;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LearnModule
        extends ElberexModule<LearnAndroidRouter, LearnModuleArguments>
        implements ModuleSynchronizable, ReminderHandler {

    public static final String LINK_COURSES = "courses";
    /**
     * String reminder types accepted by isTypeForModule; registerPeriodsWithType maps each to one
     * of the integer types below.
     */
    public static final String CAN_IMPROVE_TRAINING_STATISTICS = "can_improve_training_statistics";
    public static final String NEW_TRAINING = "new_training";
    public static final String TRAINING_NOT_COMPLETED = "training_not_completed";
    public static final String FINAL_TEST_NOT_STARTED = "training_final_test_not_yet_passed";
    public static final int VIDEO_LAG_SECOND = 1;

    public static final int MODULE_ID = 43783;
    /**
     * Integer reminder types passed to ReminderManager.fireEvent and registerReminders, one per
     * string type above.
     */
    public static final int TYPE_TRAINING_NEW = 2220;
    public static final int TYPE_TRAINING_CAN_IMPROVE = 2221;
    public static final int TYPE_TRAINING_NOT_COMPLETED = 2222;
    public static final int TYPE_FINAL_TEST_NOT_STARTED = 2223;

    /**
     * Parameter names on the "trainings" link that getObjectForType builds.
     */
    public static final String REMINDER_FIELD_ID = "id";
    public static final String REMINDER_FIELD_TITLE = "title";
    public static final String REMINDER_FIELD_IS_FINAL_TEST = "isFinalTest";

    /**
     * Pending ids, filled only while reminderManager is null. Each run of updateLocalDataState
     * appends again without checking, so one training can be queued several times and is then
     * fired once per entry.
     */
    private List<Integer> newTrainingIds = new ArrayList<>();
    private List<Integer> notCompletedTrainingIds = new ArrayList<>();
    private List<Integer> canImproveTrainingFinalTestIds = new ArrayList<>();
    private List<Integer> notStartedTrainingFinalTestIds = new ArrayList<>();
    /**
     * Null until attachReminder; while null, fire returns false and registerPeriodsWithType drops
     * its reminders.
     */
    private ReminderManager reminderManager;

    public LearnModule(LearnAndroidRouter router, Assembly assembly, AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // With arguments, the router handles them and no sync starts here; otherwise a sync runs
        // with an EmptyUpdateListener, so its completion and errors are not reported.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        } else {
            assembly.getInstance(LearnSynchronizationService.class).sync(new EmptyUpdateListener());
        }
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        List<AppEventListener> listeners = super.getModuleEventListener();
        // Appended to the base listeners so a DataDrop event deletes this module's data via
        // dropData; every other event is ignored.
        listeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                if (event instanceof CoreEvents.DataDrop) {
                    dropData();
                }
            }
        });
        return listeners;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // The new-material count comes entirely from TrainingProvider's count of new trainings.
        TrainingProvider provider = assembly.getInstance(TrainingProvider.class);
        return provider.getCountNewAllTrainings();
    }

    @Override
    public DependencyContainer getDependencies() {
        // Binds a named SLF4J logger, a singleton @LearnDao DaoProvider built from the application
        // context, and LearnContextInteractorService to its Android implementation as a singleton.
        return new DependencyContainer() {
            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Learn module log");
            }

            @Provides
            @LearnDao
            @Singleton
            public DaoProvider provideDaoProvider(@AppContext Context context) {
                return new LearnDaoProvider(context);
            }

            @Provides
            @Singleton
            LearnContextInteractorService providesContextService(AndroidLearnContextInteractorService service) {
                return service;
            }
        };
    }

    @Override
    public void build() {

    }

    @Override
    public int getId() {
        return MODULE_ID;
    }


    @Override
    public void attachReminder(ReminderManager manager) {
        // Only the first manager is kept; a later call with another manager still flushes the
        // queues, through the first one.
        if (reminderManager == null) {
            reminderManager = manager;
        }
        // Flushes queued ids in a fixed order: new, can-improve, not-completed, then final test
        // not started.
        fireIfNeed(newTrainingIds, TYPE_TRAINING_NEW);
        fireIfNeed(canImproveTrainingFinalTestIds, TYPE_TRAINING_CAN_IMPROVE);
        fireIfNeed(notCompletedTrainingIds, TYPE_TRAINING_NOT_COMPLETED);
        fireIfNeed(notStartedTrainingFinalTestIds, TYPE_FINAL_TEST_NOT_STARTED);
        // Clearing after the flush makes each queued entry fire once; updateLocalDataState refills
        // the lists only while no manager is attached.
        newTrainingIds.clear();
        canImproveTrainingFinalTestIds.clear();
        notCompletedTrainingIds.clear();
        notStartedTrainingFinalTestIds.clear();
    }

    private void fireIfNeed(List<Integer> ids, int type) {
        if (ids.size() > 0) {
            for (Integer id : ids) {
                reminderManager.fireEvent(type, id);
            }
        }
    }

    @Override
    public boolean isTypeForModule(String type) {
        // The type must be non-null, since equals is called on it.
        return type.equals(NEW_TRAINING)
                || type.equals(CAN_IMPROVE_TRAINING_STATISTICS)
                || type.equals(FINAL_TEST_NOT_STARTED)
                || type.equals(TRAINING_NOT_COMPLETED);
    }

    @Override
    public void registerPeriodsWithType(String type, List<Reminder> reminders) {
        if (reminderManager == null) return;
        // An unrecognised type leaves -1, which is still passed on to registerReminders.
        int typeInt = -1;
        switch (type) {
            case NEW_TRAINING:
                typeInt = TYPE_TRAINING_NEW;
                break;
            case CAN_IMPROVE_TRAINING_STATISTICS:
                typeInt = TYPE_TRAINING_CAN_IMPROVE;
                break;
            case TRAINING_NOT_COMPLETED:
                typeInt = TYPE_TRAINING_NOT_COMPLETED;
                break;
            case FINAL_TEST_NOT_STARTED:
                typeInt = TYPE_FINAL_TEST_NOT_STARTED;
                break;
        }
        reminderManager.registerReminders(typeInt, reminders);
    }

    @Override
    public void updateLocalDataState() {
        // Reads from the application-wide assembly rather than the module's field. Every list is
        // loaded once and then searched linearly for each training.
        Assembly assembly = BaseApp.getApplication().getAssembly();
        User.Role role = assembly.getInstance(UserStorage.class).getUser().getRole();
        List<TrainingStatistic> userStatistics = assembly.getInstance(TrainingStatisticProvider.class).getList();
        SectionProvider sectionProvider = assembly.getInstance(SectionProvider.class);
        MaterialProvider materialProvider = assembly.getInstance(MaterialProvider.class);
        MaterialStatisticProvider materialStatisticProvider = assembly.getInstance(MaterialStatisticProvider.class);
        List<FinalTestStatistic> testStatistics = assembly.getInstance(FinalTestStatisticProvider.class).getList();
        List<FinalTest> finalTest = assembly.getInstance(FinalTestProvider.class).getList();
        List<Training> allTrainings = assembly.getInstance(TrainingProvider.class).getList();
        for (Training item : allTrainings) {
            float userPercent;
            TrainingStatistic statistic = null;
            // The training statistic, final test and final-test statistic are all matched by an id
            // equal to the training id; a missing match stays null.
            for (TrainingStatistic trainingStatistic : userStatistics) {
                if (item.getId() == trainingStatistic.getId()) {
                    statistic = trainingStatistic;
                    break;
                }
            }
            FinalTest coincidenceFinalTest = null;
            for (FinalTest test : finalTest) {
                if (item.getId() == test.getId()) {
                    coincidenceFinalTest = test;
                    break;
                }
            }
            FinalTestStatistic coincidenceTestStatistic = null;
            for (FinalTestStatistic testStatistic : testStatistics) {
                if (item.getId() == testStatistic.getId()) {
                    coincidenceTestStatistic = testStatistic;
                    break;
                }
            }
            // A new training produces only the new-training reminder; progress and final-test
            // checks are skipped for it.
            if (item.isNew()) {
                if (!fire(item.getId(), TYPE_TRAINING_NEW)) {
                    newTrainingIds.add(item.getId());
                }
            } else {
                // Watched percentage is computed only for trainings that are not new.
                userPercent = getUserPercent(item.getId(), sectionProvider, materialProvider, materialStatisticProvider);
                Needs needs = checkNeeded(item, userPercent, coincidenceFinalTest, coincidenceTestStatistic, statistic);

                // checkNeeded never sets both not-started and can-improve, so at most one
                // final-test reminder is raised per training.
                if (needs.needFireNotStartedFinalTest) {
                    if (!fire(item.getId(), TYPE_FINAL_TEST_NOT_STARTED)) {
                        notStartedTrainingFinalTestIds.add(item.getId());
                    }
                }
                if (needs.needFireCanImproveTestStatistic) {
                    if (!fire(item.getId(), TYPE_TRAINING_CAN_IMPROVE)) {
                        canImproveTrainingFinalTestIds.add(item.getId());
                    }
                }
                // The not-completed reminder is raised only for users whose role is USER.
                if (needs.needFireNotCompletedTraining && role.equals(User.Role.USER)) {
                    if (!fire(item.getId(), TYPE_TRAINING_NOT_COMPLETED)) {
                        notCompletedTrainingIds.add(item.getId());
                    }
                }
            }
        }
    }

    @Override
    public ReminderParams getObjectForType(String type, int id) {
        // Returns null when the provider has no name for the id. Otherwise it builds a "trainings"
        // link with id and title; isFinalTest is true only for the not-started and can-improve
        // types.
        String trainingName = BaseApp.getApplication().getAssembly().getInstance(TrainingProvider.class).getTrainingName(id);
        if (trainingName != null) {
            String uri = new ElberexUri("trainings")
                    .addParam(REMINDER_FIELD_ID, String.valueOf(id))
                    .addParam(REMINDER_FIELD_TITLE, trainingName)
                    .addParam(REMINDER_FIELD_IS_FINAL_TEST, String.valueOf(type.equals(FINAL_TEST_NOT_STARTED) || type.equals(CAN_IMPROVE_TRAINING_STATISTICS))).toString();
            return new ReminderParams(trainingName, uri);
        }
        return null;
    }

    /**
     * Returns true when the event was fired; false tells the caller to queue the id instead.
     */
    private boolean fire(Integer trainingId, int type) {
        if (reminderManager != null) {
            reminderManager.fireEvent(type, trainingId);
            return true;
        }
        return false;
    }

    /**
     * Sums the user durations and material durations over all materials in all sections of the
     * training. Example: materials of 60 and 40 with user durations 30 and 40 give 70 / 100 * 100
     * = 70. Nothing is clamped, so user durations above material durations give more than 100.
     */
    private float getUserPercent(int trainingId,
                                 SectionProvider sectionProvider,
                                 MaterialProvider materialProvider,
                                 MaterialStatisticProvider materialStatisticProvider) {
        List<Section> sections = sectionProvider.getSectionsByTrainingId(trainingId);
        float durationCurrent = 0;
        float duration = 0;
        for (int i = 0, sectionsSize = sections.size(); i < sectionsSize; i++) {
            Section section = sections.get(i);
            List<Material> materials = materialProvider.getMaterialsBySectionId(section.getId());
            if (materials != null) {
                for (Material material : materials) {
                    MaterialStatistic statistic = materialStatisticProvider.getOrCreate(material.getId(), section.getId(), trainingId);
                    // A null statistic adds nothing to the watched time, but its material's
                    // duration still counts toward the total.
                    if (statistic != null) {
                        durationCurrent += statistic.getUserDuration();
                    }
                    duration += material.getDuration();
                }
            }
        }

        // With no materials or zero total duration, the training counts as fully watched (100),
        // which also avoids dividing by zero.
        if (duration == 0F) return 100F;
        return durationCurrent / duration * 100F;
    }

    /**
     * At exactly 95 percent, neither the percentage branch of not-completed (under 95) nor
     * can-improve (over 95) is true.
     */
    private Needs checkNeeded(Training item, float percentage,
                              FinalTest finalTest, FinalTestStatistic testStatistic,
                              TrainingStatistic trainingStatistic) {
        boolean needFireCanImprove, needFireNotStarted, needFireNotCompleted;
        long trainingDuration = item.getDuration();
        // Not completed when the training has a duration and under 95% is watched, or when its
        // statistic shows the link or the pdf not viewed.
        needFireNotCompleted = (trainingDuration > 0 && percentage < 95F) ||
                (trainingStatistic != null &&
                        (!trainingStatistic.getLink().getViewed() ||
                                !trainingStatistic.getPdf().getViewed())
                );
        needFireNotStarted = false;
        // Can-improve is first only a candidate: it needs more than 95 percent watched, the
        // final-test flag on the training, and all three matched records. For example, 98 percent
        // with no final-test statistic gives false.
        needFireCanImprove = percentage > 95F && item.isHasFinalTestAndQuestions()
                && finalTest != null && testStatistic != null && trainingStatistic != null;
        if (needFireCanImprove) {
            // A candidate with no test turn taken yet becomes the final-test-not-started reminder
            // instead of can-improve; otherwise the test statistic decides via canImprove.
            if (testStatistic.getCurrentTurn() == 0) {
                needFireNotStarted = true;
                needFireCanImprove = false;
            } else {
                needFireCanImprove = testStatistic.canImprove(finalTest);
            }
        }
        return new Needs(needFireNotCompleted, needFireNotStarted, needFireCanImprove);
    }

    @Override
    public void syncData(final UpdateListener listener) {
        // Wraps the caller's listener so errors are printed and then forwarded; the listener must
        // be non-null.
        assembly.getInstance(LearnSynchronizationService.class)
                .sync(new UpdateListener() {
                    @Override
                    public void onEndUpdate() {
                        listener.onEndUpdate();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        listener.onError(e);
                    }
                });
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // The module has nothing to preload.
        return Collections.emptyList();
    }

    /**
     * Holds the three reminder flags computed by checkNeeded for one training.
     */
    private class Needs {
        boolean needFireNotCompletedTraining;
        boolean needFireNotStartedFinalTest;
        boolean needFireCanImproveTestStatistic;

        Needs(boolean needFireNotCompletedTraining, boolean needFireNotStartedFinalTest, boolean needFireCanImproveTestStatistic) {
            this.needFireNotCompletedTraining = needFireNotCompletedTraining;
            this.needFireNotStartedFinalTest = needFireNotStartedFinalTest;
            this.needFireCanImproveTestStatistic = needFireCanImproveTestStatistic;
        }
    }

    public void dropData() {
        try {
            // Downloads are removed first because the training list is read from TrainingProvider,
            // which is cleared further down. Any exception here is swallowed so the table wipe
            // still runs.
            DownloadServiceBinder binder = assembly.getInstance(DownloadServiceBinder.class);
            for (Training training : assembly.getInstance(TrainingProvider.class).getList()) {
                binder.remove(training.getSdDownloadable());
                binder.remove(training.getHdDownloadable());
            }
        } catch (Exception ignored) {
        }
        try {
            // Statistic tables are cleared before content tables, and trainings come last. An
            // SQLException or NullPointerException stops the remaining deletions and only prints
            // the trace.
            assembly.getInstance(TrainingsRepository.class).clear();
            assembly.getInstance(FinalTestProvider.class).deleteAll();
            assembly.getInstance(LearnIsNewProvider.class).deleteAll();
            assembly.getInstance(FinalTestStatisticProvider.class).deleteAll();
            assembly.getInstance(InteractionStatisticProvider.class).deleteAll();
            assembly.getInstance(MaterialStatisticProvider.class).deleteAll();
            assembly.getInstance(SectionStatisticProvider.class).deleteAll();
            assembly.getInstance(TrainingStatisticProvider.class).deleteAll();
            assembly.getInstance(InteractionProvider.class).deleteAll();
            assembly.getInstance(MaterialProvider.class).deleteAll();
            assembly.getInstance(SectionProvider.class).deleteAll();
            assembly.getInstance(TrainingCategoryProvider.class).deleteAll();
            assembly.getInstance(TrainingProvider.class).deleteAll();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
        // Video quality is reset even when the deletions above failed.
        assembly.getInstance(QualityController.class).clearQuality();
    }
}
