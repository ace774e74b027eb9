/*
 * Supplies interview details to the screen and presents the interview's downloadable media as one
 * TestDownloadable for the inherited download operations. Questions are read through the question
 * provider. A question counts as content when its image has a non-empty origin URL, and each
 * option with an image answer adds one more file. getContentDownloadable gathers those files with
 * their summed size, and the parent's download, progress, space and status methods all start from
 * its result. Marking an interview as seen saves it, records its id as seen and starts a sync.
 */
package com.elberex.attestation.screens.interviews.details;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewOption;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware;
import com.elberex.attestation.screens.common.details.AttestationDetailsCommonInteractor;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.api.ImageAnswerDownloadable;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Класс Interactor детальной информации об опросе
 * является наследником Interactor, который состоит из :
 * InterviewStatisticProvider, InterviewProvider
 */

public class InterviewDetailsInteractor extends AttestationDetailsCommonInteractor {
    /**
     * Провайдер взаимодействия с аттестацией
     */
    private final InterviewProvider interviewProvider;
    /**
     * Провайдер взаимодействия со статистикой аттестации
     */
    private final InterviewStatisticProvider interviewStatisticProvider;
    /**
     * Получение вопросов по идентификатору опроса
     */
    private final InterviewQuestionProvider interviewQuestionProvider;

    /**
     * @param interviewProvider          - провайдер аттестации
     * @param interviewStatisticProvider - провайдер статистики аттестации
     * @param interviewQuestionProvider  - провайдер вопросов
     * @param isNewProvider              - провайдер новых сущностей
     * @param contextInteractorService   - сервис загрузки контента
     * @param synchronizationService     - сервис синхронизации
     */

    @Inject
    public InterviewDetailsInteractor(final InterviewProvider interviewProvider,
                                      final InterviewStatisticProvider interviewStatisticProvider,
                                      final InterviewQuestionProvider interviewQuestionProvider,
                                      final AttestationIsNewProvider isNewProvider,
                                      final IAttestationContextInteractorService contextInteractorService,
                                      final AttestationSynchronizationService synchronizationService) {
        // The parent keeps the context service, the seen-state provider and the sync service;
        // syncIsNewChange uses the last two through the parent's protected fields.
        super(contextInteractorService, isNewProvider, synchronizationService);
        this.interviewProvider = interviewProvider;
        this.interviewStatisticProvider = interviewStatisticProvider;
        this.interviewQuestionProvider = interviewQuestionProvider;
    }

    /**
     * функция для получения статистики аттестации(опрос) по его идентификатору
     *
     * @param id - идентификатор опроса
     * @return Статистика опроса
     */

    public InterviewStatistic getInterviewStatistic(int id) {
        return interviewStatisticProvider.getObject(id);
    }

    /**
     * функция для получения опроса по его идентификатору
     *
     * @param id - идентификатор опроса
     * @return Аттестация по соответствующему идентификатору
     */

    public Interview getInterview(int id) {
        return interviewProvider.getObject(id);
    }

    /**
     * Applies the same media tests as getContentDownloadable but stops at the first question that
     * has an image or an image answer. A null question list, or questions without media, give
     * false, and the presenter then hides the download button.
     */
    public boolean hasTestContent(int id) {
        List<InterviewQuestion> questions = interviewQuestionProvider.getQuestionsByInterviewID(id);
        if (questions != null) {
            for (InterviewQuestion question : questions) {
                if (hasQuestionImageUrl(question)) return true;
                if (hasImagesAnswers(question)) return true;
            }
        }
        return false;
    }

    /**
     * Image, origin and a non-empty URL must all be present; a question image without an origin or
     * with an empty URL is not treated as content.
     */
    private boolean hasQuestionImageUrl(InterviewQuestion question) {
        return question.getImage() != null && question.getImage().origin != null && !StringUtils.isEmpty(question.getImage().origin.url);
    }

    /**
     * A null option list counts as having no image answers.
     */
    private boolean hasImagesAnswers(InterviewQuestion question) {
        if (question.getOptions() != null) {
            for (InterviewOption answer : question.getOptions()) {
                if (answer.getImageAnswer() != null) return true;
            }
        }
        return false;
    }

    /**
     * функция для сохранения статуса о просмотре аттестации
     *
     * @param interview - аттестация
     */
    public void syncIsNewChange(Interview interview) {
        // The changed interview is saved first, then its id is recorded as seen, then a sync runs
        // with a listener that takes no action on its outcome.
        interviewProvider.addObject(interview);
        isNewProvider.addInterview(interview.getId());
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * A new downloadable is built on every call, so each inherited call (progress, status, pause,
     * cancel, download) reads the questions again. Example: one question image of size 200 and two
     * image answers of size 50 each give three files and a total size of 300.
     */
    @Override
    protected TestDownloadable getContentDownloadable(int id) {
        // Left as a raw list because it holds both question images and wrapped answer images.
        List downloadables = new ArrayList<>();
        long size = 0;
        List<InterviewQuestion> questions = interviewQuestionProvider.getQuestionsByInterviewID(id);
        if (questions != null) {
            for (InterviewQuestion question : questions) {
                if (hasQuestionImageUrl(question)) {
                    downloadables.add(question.getImage());
                    size += question.getImage().getSize();
                }
                if (question.getOptions() != null) {
                    for (InterviewOption answer : question.getOptions()) {
                        if (answer.getImageAnswer() != null) {
                            ImageAnswerDownloadable imageAnswer = new ImageAnswerDownloadable(answer.getImageAnswer());
                            downloadables.add(imageAnswer);
                            size += imageAnswer.getSize();
                        }
                    }
                }
            }
        }
        // With no media the result is null, and the parent then reports size 0, progress 0 and
        // status DOWNLOADED, and skips pause, cancel and download.
        if (downloadables.isEmpty()) {
            return null;
        }
        return new TestDownloadable(id, size, interviewProvider.getObject(id).getName(), downloadables, false);
    }

    /**
     * Returns this interactor itself as the download middleware, so the presenter's middleware
     * drives the inherited download methods.
     */
    public DetailsDownloadsInteractorMiddleware getDownloadsMiddleware() {
        return this;
    }
}
