/*
 * Supplies the test details screen with data from local providers and describes the downloadable
 * content of a test. Tests, their questions and their statistics are read by test id. A test
 * counts as having content when one of its questions has an image URL or an image answer, and
 * getContentDownloadable gathers those items and totals their sizes. The syncIs methods record the
 * test id in the is-new or is-checked provider and store the test again, while the actual
 * synchronization runs in sync(). The interactor itself is the downloads middleware that the
 * presenter binds to.
 */
package com.elberex.attestation.screens.tests.details;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware;
import com.elberex.attestation.screens.common.details.AttestationDetailsCommonInteractor;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.api.ImageAnswerDownloadable;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.OptionImpl;
import com.elberex.finaltest.data.common.QuestionCommon;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TestDetailsInteractor extends AttestationDetailsCommonInteractor {

    private TestProvider testsProvider;
    private TestQuestionProvider testQuestionProvider;
    private TestStatisticProvider testStatisticProvider;
    private AttestationIsCheckedProvider isCheckedProvider;


    @Inject
    public TestDetailsInteractor(TestProvider testsProvider,
                                 TestQuestionProvider testQuestionProvider,
                                 TestStatisticProvider testStatisticProvider,
                                 AttestationIsNewProvider isNewProvider,
                                 AttestationIsCheckedProvider isCheckedProvider,
                                 IAttestationContextInteractorService attestationContextInteractorService,
                                 AttestationSynchronizationService synchronizationService) {
        super(attestationContextInteractorService, isNewProvider, synchronizationService);
        this.testsProvider = testsProvider;
        this.testQuestionProvider = testQuestionProvider;
        this.testStatisticProvider = testStatisticProvider;
        this.isCheckedProvider = isCheckedProvider;
    }

    public TestStatistic getTestStatistic(int testId) {
        return testStatisticProvider.getObject(testId);
    }

    public Test getTest(int testId) {
        // Casts the provider's object to Test. The presenter treats a null result as a test that
        // could not be loaded.
        return (Test) testsProvider.getObject(testId);
    }

    /**
     * Returns true at the first question with an image URL or an image answer. A null or empty
     * question list gives false.
     */
    public boolean hasTestContent(int testId) {
        List<QuestionCommon> questions = testQuestionProvider.getQuestionsByTestID(testId);
        if (questions != null) {
            for (QuestionCommon question : questions) {
                if (hasQuestionImageUrl(question)
                        || hasImagesAnswers(question))
                    return true;
            }
        }
        return false;
    }

    public void sync() {
        // Starts a sync whose progress and result are ignored through an EmptyUpdateListener.
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * Stores the id in the is-new provider and saves the test, whose flag the caller has already
     * cleared. The synchronization itself happens in a later sync() call.
     */
    public void syncIsNewChange(Test test) {
        isNewProvider.addTest(test.getId());
        testsProvider.addObject(test);
    }

    public void syncIsChecked(Test test) {
        // Same as syncIsNewChange, but for the is-checked provider.
        isCheckedProvider.addTest(test.getId());
        testsProvider.addObject(test);
    }

    private boolean hasQuestionImageUrl(QuestionCommon question) {
        // Any step of the image chain may be null. Only a non-empty origin URL counts as an image.
        return question.getImage() != null
                && question.getImage().origin != null
                && !StringUtils.isEmpty(question.getImage().origin.url);
    }

    /**
     * Only options of type OptionImpl are checked here, so other Option types with an image answer
     * are skipped.
     */
    private boolean hasImagesAnswers(QuestionCommon question) {
        if (question.getOptions() != null) {
            for (Option option : question.getOptions()) {
                if (option instanceof OptionImpl) {
                    if (option.getImageAnswer() != null)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every question image that has a URL and every option image answer, adding up their
     * sizes. For example, images of size 100 and 200 plus one answer of 50 give three items and a
     * total of 350. Returns null when nothing is found, so a test without media has no download.
     */
    @Override
    protected TestDownloadable getContentDownloadable(int objectId) {
        long downloadSize = 0L;
        List downloadables = new ArrayList<>();
        List<QuestionCommon> questions = testQuestionProvider.getQuestionsByTestID(objectId);
        if (questions != null) {
            for (QuestionCommon question : questions) {
                if (hasQuestionImageUrl(question)) {
                    downloadables.add(question.getImage());
                    // The URL check just above ensures getImage() is non-null here.
                    downloadSize += question.getImage().getSize();
                }
                if (question.getOptions() != null) {
                    for (Option option : question.getOptions()) {
                        // Unlike hasImagesAnswers, this loop does not filter options by type; each
                        // image answer is wrapped in an ImageAnswerDownloadable.
                        if (option.getImageAnswer() != null) {
                            ImageAnswerDownloadable downloadable = new ImageAnswerDownloadable(option.getImageAnswer());
                            downloadables.add(downloadable);
                            downloadSize += downloadable.getSize();
                        }
                    }
                }
            }
        }
        // The test name is looked up only when there is something to download.
        return downloadables.isEmpty() ? null :
                new TestDownloadable(
                        objectId,
                        downloadSize,
                        testsProvider.getObject(Integer.valueOf(objectId)).getName(),
                        downloadables,
                        true);
    }

    /**
     * Returns this interactor, which the presenter binds its downloads middleware to; the common
     * interactor base class provides that role.
     */
    public DetailsDownloadsInteractorMiddleware getDownloadsMiddleware() {
        return this;
    }
}
