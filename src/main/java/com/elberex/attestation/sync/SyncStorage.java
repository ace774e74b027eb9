/*
 * Gathers every local read and write the attestation sync needs into one object, delegating each
 * call to the matching provider. It covers tests, interviews, their levels, questions and
 * statistics, plus is-new and is-checked marks. Level lookups, updated-at readers and timestamp
 * readers expose local state, while the save methods turn DTO lists into database rows and replace
 * each item's stored questions. Deleting a test or interview also drops its statistic and any
 * queued download. The RxJava chains in the save methods use no scheduler, so each one finishes on
 * the calling thread before its method returns.
 */
package com.elberex.attestation.sync;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO;
import com.elberex.attestation.data.dto.tests.AttestationItemDTO;
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO;
import com.elberex.attestation.data.dto.tests.LevelDTO;
import com.elberex.attestation.data.dto.tests.QuestionDTO;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.attestation.data.providers.test.TestLevelProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.finaltest.data.common.QuestionCommon;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class SyncStorage {
    private final TestLevelProvider testLevelProvider;
    private final TestProvider testProvider;
    private final TestQuestionProvider testQuestionProvider;
    private final TestStatisticProvider testStatisticProvider;

    private final InterviewLevelProvider interviewLevelProvider;
    private final InterviewProvider interviewProvider;
    private final InterviewQuestionProvider interviewQuestionProvider;
    private final InterviewStatisticProvider interviewStatisticProvider;
    private final AttestationIsNewProvider isNewProvider;
    private final AttestationIsCheckedProvider isCheckedProvider;

    SyncStorage(final TestLevelProvider testLevelProvider,
                final TestProvider testProvider,
                final TestQuestionProvider testQuestionProvider,
                final TestStatisticProvider testStatisticProvider,
                final InterviewLevelProvider interviewLevelProvider,
                final InterviewProvider interviewProvider,
                final InterviewQuestionProvider interviewQuestionProvider,
                final InterviewStatisticProvider interviewStatisticProvider,
                final AttestationIsNewProvider isNewProvider,
                final AttestationIsCheckedProvider isCheckedProvider) {
        this.testLevelProvider = testLevelProvider;
        this.testProvider = testProvider;
        this.testQuestionProvider = testQuestionProvider;
        this.testStatisticProvider = testStatisticProvider;

        this.interviewLevelProvider = interviewLevelProvider;
        this.interviewProvider = interviewProvider;
        this.interviewQuestionProvider = interviewQuestionProvider;
        this.interviewStatisticProvider = interviewStatisticProvider;
        this.isNewProvider = isNewProvider;
        this.isCheckedProvider = isCheckedProvider;
    }

    /**
     * Counts tests, interviews and both kinds of level by loading each full list. Statistics,
     * questions and marks are not counted, so storage holding only those still reports empty.
     */
    boolean isEmpty() {
        final long count = testProvider.getList().size() + interviewProvider.getList().size() +
                testLevelProvider.getList().size() + interviewLevelProvider.getList().size();

        return count == 0;
    }

    /**
     * Clears tests, interviews, their statistics and is-new marks; levels, questions and
     * is-checked marks stay in place. A SQLException is printed and not rethrown, so tables
     * deleted before the failure stay cleared and the caller sees no error.
     */
    void dropAll() {
        try {
            testProvider.deleteAll();
            testStatisticProvider.deleteAll();
            interviewProvider.deleteAll();
            interviewStatisticProvider.deleteAll();
            isNewProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    List<TestStatistic> getTestsStatistic() {
        return testStatisticProvider.getList();
    }

    List<InterviewStatistic> getInterviewsStatistic() {
        return interviewStatisticProvider.getList();
    }

    /**
     * Goes through getOrCreate rather than getObject, so unlike the updated-at readers it has no
     * -1 branch.
     */
    long getTestTimestamp(final int id) {
        return testStatisticProvider.getOrCreate(id).getTimestamp();
    }

    /**
     * -1 marks a test that is not stored locally.
     */
    long getTestUpdateAt(final int id) {
        final Test test = testProvider.getObject(id);

        return test != null ? test.getUpdatedAt() : -1;
    }

    long getInterviewTimestamp(final int id) {
        return interviewStatisticProvider.getOrCreate(id).getTimestamp();
    }

    /**
     * Same -1 rule as getTestUpdateAt, applied to interviews.
     */
    long getInterviewUpdateAt(final int id) {
        final Interview interview = interviewProvider.getObject(id);

        return interview != null ? interview.getUpdatedAt() : -1;
    }

    /**
     * Scans the full level list instead of fetching by id. It returns true on the first matching
     * id and false for an empty list.
     */
    boolean containsTestLevel(int levelId) {
        List<TestLevel> testLevels = testLevelProvider.getList();

        for (TestLevel testLevel : testLevels) {
            if (testLevel.getId() == levelId) {
                return true;
            }
        }

        return false;
    }

    boolean containsInterviewLevel(int levelId) {
        List<InterviewLevel> interviewLevels = interviewLevelProvider.getList();

        for (InterviewLevel interviewLevel : interviewLevels) {
            if (interviewLevel.getId() == levelId) {
                return true;
            }
        }

        return false;
    }

    long getTestLevelUpdatedAt(final int id) {
        final TestLevel level = testLevelProvider.getObject(id);

        return level != null ? level.getUpdatedAt() : -1;
    }

    long getInterviewLevelUpdatedAt(final int id) {
        final InterviewLevel level = interviewLevelProvider.getObject(id);

        return level != null ? level.getUpdatedAt() : -1;
    }

    /**
     * Removes the test row, then its statistic, then any download queued under the test's own id.
     */
    void deleteTest(final int id) {
        testProvider.deleteObject(id);
        testStatisticProvider.deleteObject(id);
        removeDownload(id);
    }

    void deleteInterview(final int id) {
        interviewProvider.deleteObject(id);
        interviewStatisticProvider.deleteObject(id);
        // interviews are queued for download under their negated id
        removeDownload(-id);
    }

    /**
     * Resolves the download binder from the application assembly on each call. Only a queued
     * TestDownloadable with this id is removed; an id with nothing queued is left as is.
     */
    private void removeDownload(final int id) {
        final DownloadServiceBinder binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
        final TestDownloadable testDownloadable = binder.getDownloadableFromQueue(id, TestDownloadable.class);

        if (testDownloadable != null) {
            binder.remove(testDownloadable);
        }
    }

    /**
     * Each DTO becomes one TestLevel, and every level is added on the calling thread before the
     * method returns.
     */
    void saveLevels(final List<LevelDTO> levels) {
        Observable
                .fromIterable(levels)
                .map(TestLevel::new)
                .subscribe(testLevelProvider::addObject);
    }

    void saveInterviewLevels(final List<InterviewLevelDTO> levels) {
        Observable
                .fromIterable(levels)
                .map(InterviewLevel::new)
                .subscribe(interviewLevelProvider::addObject);
    }

    /**
     * map returns a dummy 0 only to give the chain a value to emit; blockingSubscribe drives
     * saveTest for each DTO in list order.
     */
    void saveTests(final List<AttestationItemDTO> tests) {
        Observable
                .fromIterable(tests)
                .map(test -> {
                    saveTest(test);

                    return 0;
                })
                .blockingSubscribe();
    }

    void saveTestsStatistic(final List<StatisticItemDTO> items) {
        Observable
                .fromIterable(items)
                .map(itemDTO -> {
                    // The existing row is fetched so that its last user results survive the
                    // overwrite with server data.
                    final TestStatistic statistic = testStatisticProvider.getOrCreate(itemDTO.getId());

                    // The flag compares the server turn with the local one: server 3 with local 3
                    // gives true, and server 3 with local 2 gives false. The server turn is
                    // unboxed, so it must not be null.
                    return new TestStatistic(itemDTO, statistic.getLastUserResults(),
                            itemDTO.getCurrentTurn().intValue() == statistic.getCurrentTurn());
                })
                .subscribe(testStatisticProvider::addObject);
    }

    void saveInterviews(final List<AttestationItemDTO> interviews) {
        Observable
                .fromIterable(interviews)
                .map(interview -> {
                    // The interview is linked to the level that is looked up by the DTO's level
                    // id.
                    final Interview interviewDb = new Interview(interview, interviewLevelProvider.getObject(interview.getLevelId()));
                    interviewProvider.addObject(interviewDb);

                    // Questions already stored for this interview are removed first, so a re-sync
                    // replaces them rather than appending. A null question list leaves the
                    // interview with none.
                    interviewQuestionProvider.deleteAllByInterviewId(interviewDb.getId());
                    if (interview.getQuestions() != null) {
                        final ArrayList<InterviewQuestion> interviewQuestions = new ArrayList<>();
                        for (final QuestionDTO dto : interview.getQuestions()) {
                            interviewQuestions.add(new InterviewQuestion(dto, interviewDb));
                        }

                        // Questions are written as one list here, whereas saveTest adds them one
                        // at a time.
                        interviewQuestionProvider.addList(interviewQuestions);
                    }

                    return interview;
                })
                .blockingSubscribe();
    }

    void saveInterviewsStatistic(final List<StatisticItemDTO> statistics) {
        Observable
                .fromIterable(statistics)
                .map(InterviewStatistic::new)
                .subscribe(interviewStatisticProvider::addObject);
    }

    /**
     * Only an existing statistic is updated, and addObject writes the changed row back. For an
     * unknown id nothing is written.
     */
    void setTimestampToTest(final int id, final int timestamp) {
        final TestStatistic statistic = testStatisticProvider.getObject(id);

        if (statistic != null) {
            statistic.setTimestamp(timestamp);

            testStatisticProvider.addObject(statistic);
        }
    }

    void setTimestampToInterview(final int id, final int timestamp) {
        final InterviewStatistic statistic = interviewStatisticProvider.getObject(id);

        if (statistic != null) {
            statistic.setTimestamp(timestamp);

            interviewStatisticProvider.addObject(statistic);
        }
    }

    /**
     * Only the value 1 marks a level available; 0, 2 or any other value stores false. A level
     * missing locally is left alone.
     */
    void saveTestLevelIsAvailable(final int levelId, final int isAvailable) {
        final TestLevel testLevel = testLevelProvider.getObject(levelId);

        if (testLevel == null) {
            return;
        }

        testLevel.setAvailable(isAvailable == 1);

        testLevelProvider.addObject(testLevel);
    }

    void saveLevel(final LevelDTO levelDTO) {
        final TestLevel level = new TestLevel(levelDTO);
        testLevelProvider.addObject(level);
    }

    /**
     * Stores the test linked to its local level, deletes its old questions one by one, then adds
     * the DTO's questions. A null question list leaves the test with none.
     */
    void saveTest(final AttestationItemDTO testItemDTO) {
        final TestLevel level = testLevelProvider.getObject(testItemDTO.getLevelId());

        final Test test = new Test<>(testItemDTO, level);
        testProvider.addObject(test);

        final List<QuestionCommon> questions = testQuestionProvider.getQuestionsByTestID(test.getId());
        for (final QuestionCommon question : questions) {
            testQuestionProvider.deleteObject(question.getId());
        }

        if (testItemDTO.getQuestions() != null) {
            for (final QuestionDTO question : testItemDTO.getQuestions()) {
                final TestQuestion dbQuestion = new TestQuestion(question, test);
                testQuestionProvider.addObject(dbQuestion);
            }
        }
    }

    void deleteLevel(final int id) {
        testLevelProvider.deleteObject(id);
    }

    void deleteInterviewLevel(final int id) {
        interviewLevelProvider.deleteObject(id);
    }

    List<TestLevel> getLocalTestLevels() {
        return testLevelProvider.getList();
    }

    List<InterviewLevel> getLocalInterviewLevels() {
        return interviewLevelProvider.getList();
    }

    List<Test> getLocalTests() {
        return testProvider.getList();
    }

    List<Interview> getLocalInterviews() {
        return interviewProvider.getList();
    }

    /**
     * Is-new changes are filtered by a section key: "tests" here and "interviews" for interviews.
     */
    public List<IsNewDto> getChangedIsNewTests() {
        return isNewProvider.getChangedIsNew("tests");
    }

    public List<IsNewDto> getChangedIsCheckedTests() {
        return isCheckedProvider.getChangedIsChecked("tests");
    }

    public List<IsNewDto> getChangedIsNewInterviews() {
        return isNewProvider.getChangedIsNew("interviews");
    }

    /**
     * Deletes the mark for each id in every DTO; an empty list deletes nothing.
     */
    public void clearChangedIsNew(final List<IsNewDto> changedIsNew) {
        for (IsNewDto dto : changedIsNew) {
            for (Integer id : dto.getIds()) {
                isNewProvider.deleteObject(id);
            }
        }
    }

    /**
     * Same removal as clearChangedIsNew, against the is-checked provider, which also uses
     * IsNewDto.
     */
    public void clearChangedIsChecked(final List<IsNewDto> changedIsChecked) {
        for (IsNewDto dto : changedIsChecked) {
            for (Integer id : dto.getIds()) {
                isCheckedProvider.deleteObject(id);
            }
        }
    }

    /**
     * Clears the changed flag on an existing statistic and writes it back; an unknown id is
     * ignored.
     */
    void testStatisticReleaseChanged(final int id) {
        final TestStatistic statistic = testStatisticProvider.getObject(id);
        if (statistic != null) {
            statistic.setChanged(false);
            testStatisticProvider.addObject(statistic);
        }
    }

    void interviewStatisticReleaseChanged(final int id) {
        final InterviewStatistic statistic = interviewStatisticProvider.getObject(id);
        if (statistic != null) {
            statistic.setChanged(false);
            interviewStatisticProvider.addObject(statistic);
        }
    }
}
