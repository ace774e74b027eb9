/*
 * Runs one interview. getInterview loads the interview and its questions off the main thread,
 * startSession records the start time, and endSession turns the collected answers and comments
 * into the interview's statistic. endSession then marks the statistic completed and changed, marks
 * the stored interview as no longer new, and starts a sync.
 */
package com.elberex.attestation.screens.interviews.process;

import com.elberex.attestation.data.beans.FullInterview;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserAnswer;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserResult;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an interview with its questions, and stores the user's answers and comments as the
 * interview's statistic, which the sync then sends.
 */
public class InterviewProcessInteractor extends Interactor {
    private final InterviewProvider interviewProvider;
    private final InterviewQuestionProvider questionProvider;
    private final InterviewStatisticProvider statisticProvider;
    private final AttestationSynchronizationService synchronizationService;
    private final TimeHandler timeHandler;
    /**
     * Set only by startSession. If endSession runs without startSession having run first, the
     * saved start time is 0.
     */
    private long startTime;

    @Inject
    public InterviewProcessInteractor(InterviewProvider interviewProvider, InterviewQuestionProvider questionProvider, InterviewStatisticProvider statisticProvider,
                                      AttestationSynchronizationService synchronizationService, TimeHandler timeHandler) {
        this.interviewProvider = interviewProvider;
        this.questionProvider = questionProvider;
        this.statisticProvider = statisticProvider;
        this.synchronizationService = synchronizationService;
        this.timeHandler = timeHandler;
    }

    /**
     * Both providers are read inside the callable, so nothing is read until subscription, and then
     * on the io scheduler.
     */
    public Single<FullInterview> getInterview(int id) {
        return Single.fromCallable(() -> new FullInterview(interviewProvider.getObject(id), questionProvider.getQuestionsByInterviewID(id)))
                .subscribeOn(Schedulers.io());
    }

    public void startSession() {
        startTime = timeHandler.getTime();
    }

    /**
     * One result per question: the options the user selected and the comment, if any.
     */
    public void endSession(FullInterview interview, Map<Integer, List<McqOptionItem>> answers, Map<Integer, String> comments) {
        // Reuses the interview's existing statistic if there is one, so its user results are
        // replaced rather than added to.
        InterviewStatistic statistic = statisticProvider.getOrCreate(interview.getId());
        LinkedList<InterviewUserResult> results = new LinkedList<>();
        for (InterviewQuestion question : interview.getQuestions()) {
            LinkedList<InterviewUserAnswer> userAnswers = new LinkedList<>();
            List<McqOptionItem> options = answers.get(question.getId());
            // A question with no entry in answers still gets a result, holding an empty answer
            // list.
            if (options != null) {
                for (McqOptionItem option : options) {
                    userAnswers.add(new InterviewUserAnswer(option.getId(), option.getUserAnswer()));
                }
            }
            // comments.get returns null for a question without a comment, and that null is stored
            // as the comment.
            results.add(new InterviewUserResult(question.getId(), comments.get(question.getId()), userAnswers));
        }
        statistic.setUserResults(results);
        // Marking the statistic as changed makes it a candidate for the sync that starts below.
        statistic.setCompleted(true);
        statistic.setStartTime(startTime);
        statistic.setCompleteDate(timeHandler.getTime());
        statistic.setChanged(true);
        statisticProvider.addObject(statistic);
        // Reads the stored interview again rather than using the passed FullInterview, then sets
        // the new flag to false and writes it back.
        Interview stored = interviewProvider.getObject(interview.getId());
        stored.setNew(false);
        interviewProvider.addObject(stored);
        // The EmptyUpdateListener discards the sync's outcome. endSession itself sets no scheduler
        // and runs entirely on the caller's thread.
        synchronizationService.sync(new EmptyUpdateListener());
    }
}
