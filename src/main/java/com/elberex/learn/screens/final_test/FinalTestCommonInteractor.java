package com.elberex.learn.screens.final_test;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.data.answers.Result;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.common.QuestionImage;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.screens.common_test.CommonTestInteractor;
import com.elberex.finaltest.screens.common_test.OnEndSessionListener;
import com.elberex.learn.data.FinalTestSettingsProvider;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.learn.services.sync.LearnSynchronizationService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FinalTestCommonInteractor extends CommonTestInteractor {
    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final FinalTestSettingsProvider finalTestSettingsProvider;
    private final TrainingProvider trainingProvider;
    private final TrainingStatisticProvider trainingStatisticProvider;
    private final FinalTestProvider finalTestProvider;
    private final LearnSynchronizationService synchronizationService;
    private final LearnContextInteractorService contextService;
    private final NetworkStateProvider networkStateProvider;
    private final TimeHandler timeHandler;
    private final UserStorage userStorage;
    private final ConfigurationManager configurationManager;

    private boolean strictMode;

    /**
     * Set by endSessionOnce and never cleared in this class, so each instance ends at most one
     * session.
     */
    private volatile boolean endedSession;
    /**
     * Set by startSession. If startSession was never called it stays 0, and the test time written
     * by endSession then equals the raw end time.
     */
    private long startTime;

    @Inject
    public FinalTestCommonInteractor(FinalTestStatisticProvider finalTestStatisticProvider,
                                     FinalTestSettingsProvider finalTestSettingsProvider,
                                     TrainingProvider trainingProvider,
                                     TrainingStatisticProvider trainingStatisticProvider,
                                     FinalTestProvider finalTestProvider,
                                     LearnSynchronizationService synchronizationService,
                                     LearnContextInteractorService contextService,
                                     NetworkStateProvider networkStateProvider,
                                     TimeHandler timeHandler,
                                     UserStorage userStorage,
                                     ConfigurationManager configurationManager,
                                     @TestStrictMode boolean strictMode) {
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.finalTestSettingsProvider = finalTestSettingsProvider;
        this.trainingProvider = trainingProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.finalTestProvider = finalTestProvider;
        this.synchronizationService = synchronizationService;
        this.contextService = contextService;
        this.networkStateProvider = networkStateProvider;
        this.timeHandler = timeHandler;
        this.userStorage = userStorage;
        this.configurationManager = configurationManager;
        this.strictMode = strictMode;
    }

    @Override
    public FinalTest getTest(final int id) {
        return finalTestProvider.getObject(id);
    }

    @Override
    public int incrementTurnsCount(int testId) {
        FinalTestStatistic finalTestStatistic = getFinalTestStatistic(testId);
        // Example: a stored current turn of 2 returns 3. Outside strict mode nothing is saved, so
        // repeated calls keep returning the same next turn.
        int currentTurn = finalTestStatistic.getCurrentTurn() + 1;
        if (strictMode) {
            finalTestStatistic.setCurrentTurn(currentTurn);
            finalTestStatistic.setCompleted(1);
            finalTestStatisticProvider.addObject(finalTestStatistic);
        }
        return currentTurn;
    }

    @Override
    public void startSession(int trainingId) {
        startTime = timeHandler.getTime();
        TrainingStatistic trainingStatistic = trainingStatisticProvider.getObject(trainingId);
        // Only the first session of a training sets the start time. A stored non-zero value is
        // kept, and no statistic is created here when none exists.
        if (trainingStatistic != null && trainingStatistic.getStartTime() == 0) {
            trainingStatistic.setStartTime(startTime);
            trainingStatisticProvider.addObject(trainingStatistic);
        }
    }

    /**
     * The synchronized check and set of endedSession makes the body run at most once, even if
     * several threads call it. The strictMode parameter, not the field, decides whether results
     * are saved, and the listener is notified in either mode.
     */
    @Override
    public synchronized void endSessionOnce(final boolean strictMode, final TestCommon testCommon, final Map<Integer, List<McqOptionItem>> mcqCheckedAnswers, final int turn, final OnEndSessionListener listener) {
        if (!endedSession) {
            endedSession = true;
            if (strictMode)
                endSession(testCommon, mcqCheckedAnswers, turn);
            if (listener != null)
                listener.onEndSession();
        }
    }

    @Override
    public void endSession(TestCommon testCommon, Map<Integer, List<McqOptionItem>> mcqCheckedAnswers, final int turn) {
        long endTime = timeHandler.getTime();

        FinalTestStatistic finalTestStatistic = finalTestStatisticProvider.getOrCreate(testCommon.getId());
        finalTestStatistic.addLastUserResults(testCommon.getQuestions(), mcqCheckedAnswers);
        // The completion score of the recorded answers is multiplied by the test's score value.
        // For example, a completion score of 1 on a test worth 10 gives 10, and 0 gives 0.
        int userScores = finalTestStatistic.getLastFinalTestCompletionScore(testCommon) * testCommon.getScores();
        finalTestStatistic.setLastUserScores(userScores);

        // Reloads the stored record to compare against the best score saved before this attempt.
        // finalTestStatistic already holds this attempt's results in memory.
        FinalTestStatistic lastStat = finalTestStatisticProvider.getObject(testCommon.getId());
        // Because the check is >=, a tie replaces the best result and moves its date and answers
        // to this attempt. Test time is stored only for timed tests (time limit above 0), as the
        // end time minus the session start.
        if (userScores >= lastStat.getUserScores()) {
            finalTestStatistic.setUserResults(finalTestStatistic.getLastUserResults());
            finalTestStatistic.setUserScores(userScores);
            finalTestStatistic.setCompleteDate(endTime);
            if (testCommon.getTimeLimit() > 0)
                finalTestStatistic.setTestTime(endTime - startTime);
        }
        // The turn only moves forward. A turn that is not above the stored one leaves the current
        // turn and the completed flag unchanged.
        if (finalTestStatistic.getCurrentTurn() < turn) {
            finalTestStatistic.setCurrentTurn(turn);
            finalTestStatistic.setCompleted(1);
        }
        finalTestStatistic.setChanged(true);
        finalTestStatisticProvider.addObject(finalTestStatistic);

        // The training statistic is looked up by the test's id and is only marked as changed and
        // saved. None of its values are edited here.
        TrainingStatistic trainingStatistic = trainingStatisticProvider.getOrCreate(testCommon.getId());
        trainingStatistic.setChanged(true);
        trainingStatisticProvider.addObject(trainingStatistic);

        // Passing EmptyUpdateListener means the outcome of the sync is not reported back to this
        // class.
        synchronizationService.sync(new EmptyUpdateListener());
    }

    public int getUserId() {
        return userStorage.getUser().getId();
    }

    public FinalTestStatistic getFinalTestStatistic(final int id) {
        return finalTestStatisticProvider.getOrCreate(id);
    }

    public Training getTraining(int id) {
        return trainingProvider.getObject(id);
    }

    /**
     * Rebuilds the question list in the order of the user results and replaces each question's
     * options with only those the user's answers name, in answer order. Questions with no matching
     * result are left out. setOptions changes the question objects held by testCommon itself, so
     * they keep only the narrowed options afterwards. Example: results for question 7 and then
     * question 3 give [question 7, question 3].
     */
    public LinkedList<QuestionCommon> getFinalTestQuestionOrdered(TestCommon testCommon, LinkedList<UserResults> results) {
        LinkedList<QuestionCommon> orderedItems = new LinkedList<>();
        for (UserResults result : results) {
            for (QuestionCommon questionCommon : testCommon.getQuestions()) {
                if (result.getId() == questionCommon.getId()) {
                    LinkedList<Option> options = new LinkedList<>();
                    for (UserAnswers userAnswer : result.getUserAnswers()) {
                        for (Option option : questionCommon.getOptions()) {
                            if (userAnswer.getId() == option.getId()) {
                                options.add(option);
                            }
                        }
                    }
                    questionCommon.setOptions(options);
                    orderedItems.add(questionCommon);
                }
            }
        }
        return orderedItems;
    }

    public List<Answer> getResults(TestCommon testCommon, FinalTestStatistic finalTestStatistic, boolean previousResults) {
        // true selects the saved best attempt and false the most recent one.
        LinkedList<UserResults> userResults = previousResults ? finalTestStatistic.getUserResults() : finalTestStatistic.getLastUserResults();
        TestSettings settings = getMergedTestSettings(testCommon.getTestSettings());
        List<Answer> results = new LinkedList<>();
        for (UserResults answer : userResults) {
            boolean hasAnswer = answer.isQuestionAnswered();
            // With showCorrectAnswers on, an answered question is CORRECT only when its completion
            // score is exactly 1, and WRONG otherwise. With it off, only ANSWERED or NOT_ANSWERED
            // is shown, so correctness stays hidden. Unanswered questions are NOT_ANSWERED in both
            // cases.
            Result result = settings.showCorrectAnswers ?
                    hasAnswer ?
                            answer.getQuestionCompletionScore(testCommon.getQuestion(answer.getId())) == 1 ? new Result(Result.Status.CORRECT) : new Result(Result.Status.WRONG) : new Result(Result.Status.NOT_ANSWERED) :
                    hasAnswer ? new Result(Result.Status.ANSWERED) : new Result(Result.Status.NOT_ANSWERED);
            results.add(result);
        }
        return results;
    }

    /**
     * Returns false at the first image whose status is not DOWNLOADED, and true when every image
     * is downloaded or the test has none. A question image counts only when hasImage is true,
     * while an option image counts whenever it is present.
     */
    public boolean isFTContentDownloaded(final int testId) {
        final FinalTest finalTest = finalTestProvider.getObject(testId);
        for (QuestionCommon questionCommon : finalTest.getQuestions()) {
            QuestionImage image = questionCommon.getImage();
            if (image != null && image.hasImage()) {
                if (!contextService.getDownloadStatus(image).equals(DownloadStatus.DOWNLOADED))
                    return false;
            }
            for (Option option : questionCommon.getOptions()) {
                Image answerImage = option.getImageAnswer();
                if (answerImage != null) {
                    if (!contextService.getDownloadStatus(answerImage).equals(DownloadStatus.DOWNLOADED))
                        return false;
                }
            }
        }
        return true;
    }

    public String getTrainingName(final int id) {
        return trainingProvider.getTrainingName(id);
    }

    /**
     * Builds one McqQuestion for each user result whose id matches a test question, in result
     * order. Each starts with an image preview when the question has an image, then has one item
     * per recorded answer: an ImageAnswer for an option with an image, otherwise an McqAnswer.
     * Each item is marked selected from the answer's getCorrect value.
     */
    public List<Question> getMcqAnswers(FinalTest finalTest, FinalTestStatistic finalTestStatistic, boolean previousResults) {
        LinkedList<Question> questions = new LinkedList<>();
        LinkedList<UserResults> userResults = previousResults ? finalTestStatistic.getUserResults() : finalTestStatistic.getLastUserResults();
        for (UserResults userAnswers : userResults) {
            for (QuestionCommon question : finalTest.getQuestions()) {
                if (userAnswers.getId() == question.getId()) {
                    LinkedList<Item> items = new LinkedList<>();
                    QuestionImage questionImage = question.getImage();
                    if (questionImage.hasImage()) {
                        items.add(new ImagePreview(questionImage));
                    }
                    int countCorrect = 0;
                    for (UserAnswers answer : userAnswers.getUserAnswers()) {
                        for (Option option : question.getOptions()) {
                            if (answer.getId() == option.getId()) {
                                countCorrect += option.isCorrect() ? 1 : 0;
                                Image imageAnswer = option.getImageAnswer();
                                if (imageAnswer != null) {
                                    ImageAnswer imageItem = new ImageAnswer(option.getId(), imageAnswer, option.isCorrect());
                                    imageItem.setSelected(answer.getCorrect());
                                    items.add(imageItem);
                                } else {
                                    McqAnswer mcqItem = new McqAnswer(option.getId(), option.getAnswer(), option.isCorrect());
                                    mcqItem.setSelected(answer.getCorrect());
                                    items.add(mcqItem);
                                }
                            }
                        }
                    }
                    // multiple is true when more than one of the matched options is correct. For
                    // example, recorded answers covering two correct options and one wrong option
                    // give countCorrect 2, so the question is shown as multiple choice.
                    boolean multiple = false;
                    if (countCorrect > 1) multiple = true;
                    McqQuestion mcqQuestion = new McqQuestion(question.getId(), question.getQuestion(), items, multiple);
                    questions.add(mcqQuestion);
                }
            }
        }
        return questions;
    }

    public TestSettings getMergedTestSettings(TestSettings settings) {
        // Starts from the global final test settings and merges the test's own settings into them.
        // Which side wins a conflict is decided by merge.
        return finalTestSettingsProvider.getSettings().merge(settings);
    }

    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }
}
