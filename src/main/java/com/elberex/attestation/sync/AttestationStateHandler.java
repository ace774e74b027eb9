/*
 * Keeps locally stored attestation tests and interviews (levels, items and user statistics) in
 * step with the remote API, acting as one state handler in the base synchronization machine. The
 * send phase pushes is-checked and is-new flags, then each changed statistic; ids whose upload the
 * server rejects are written into the SyncState change maps. The receive phase either downloads
 * everything or works incrementally, building update and delete id sets from local ids, pending
 * changes and the server's update lists. Server DTOs pass reflective validators, and invalid
 * levels or items are removed from the response and from storage before saving. Every remote call
 * goes through callAsyncAndWaitCompletion, so the steps run one after another.
 */
package com.elberex.attestation.sync;

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserAnswer;
import com.elberex.attestation.data.db.interview_statistic.InterviewUserResult;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.dto.UpdateItem;
import com.elberex.attestation.data.dto.send_statistic.SendStatistic;
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO;
import com.elberex.attestation.data.dto.tests.AttestationItemDTO;
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO;
import com.elberex.attestation.data.dto.tests.LevelDTO;
import com.elberex.attestation.data.dto.tests.QuestionDTO;
import com.elberex.attestation.data.response.FullInterviewsResponse;
import com.elberex.attestation.data.response.FullStatisticInterviewsResponse;
import com.elberex.attestation.data.response.FullStatisticTestsResponse;
import com.elberex.attestation.data.response.FullTestsResponse;
import com.elberex.attestation.data.response.PartialAttestationInterviewsResponse;
import com.elberex.attestation.data.response.PartialAttestationResponse;
import com.elberex.attestation.data.response.PartialStatisticResponse;
import com.elberex.attestation.data.response.UpdateAttestationResponse;
import com.elberex.attestation.data.services.AttestationRetrofitInteractorServiceInterface;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.isnew.IsCheckedService;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handler typed on SyncState: the payload carries the two sent flags, the test and interview
 * change maps keyed by item id, and the last send and receive exceptions.
 */
@SuppressWarnings("DuplicateThrows")
class AttestationStateHandler extends BaseStateHandler<SyncState> {
    /**
     * Local store that every read, delete and save in this handler goes through.
     */
    private final SyncStorage storage;
    private final AttestationRetrofitInteractorServiceInterface api;

    private final IsNewService isNewService;
    private final IsCheckedService isCheckedService;

    /**
     * Each validator wraps one ReflectiveClassChecker for its DTO class; the two levels, the
     * items, questions and options are each checked by their own validator.
     */
    private final Validator<LevelDTO> levelValidator;
    private final Validator<InterviewLevelDTO> interviewLevelValidator;
    private final Validator<AttestationItemDTO> attestationItemValidator;
    private final Validator<QuestionDTO> attestationQuestionValidator;
    private final Validator<AnswerDTO> attestationOptionValidator;

    /**
     * 5 * 1000 = 5000, handed to the base class through getTimeoutBetweenSyncs.
     */
    private final static long ATTESTATION_TIMEOUT = 5 * 1000L;
    public AttestationStateHandler(
            AppEventBus bus,
            SyncStorage storage,
            AttestationRetrofitInteractorServiceInterface api,
            IsNewService isNewService,
            IsCheckedService isCheckedService) {
        super(bus);
        this.storage = storage;
        this.api = api;
        this.isNewService = isNewService;
        this.isCheckedService = isCheckedService;
        // Validators are built once here and reused for every sync, since the checked classes
        // never change.
        this.levelValidator = new Validator<>();
        this.levelValidator.addChecker(new ReflectiveClassChecker<>(LevelDTO.class));
        this.interviewLevelValidator = new Validator<>();
        this.interviewLevelValidator.addChecker(new ReflectiveClassChecker<>(InterviewLevelDTO.class));
        this.attestationItemValidator = new Validator<>();
        this.attestationItemValidator.addChecker(new ReflectiveClassChecker<>(AttestationItemDTO.class));
        this.attestationQuestionValidator = new Validator<>();
        this.attestationQuestionValidator.addChecker(new ReflectiveClassChecker<>(QuestionDTO.class));
        this.attestationOptionValidator = new Validator<>();
        this.attestationOptionValidator.addChecker(new ReflectiveClassChecker<>(AnswerDTO.class));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public SyncState createPayload() {
        // A fresh payload: nothing sent yet, empty change maps and no exceptions.
        return new SyncState(false, false, new HashMap<>(), new HashMap<>(), null, null);
    }

    @Override
    protected SyncState createPayloadWithSendException(SyncState currentPayload, Exception exception) {
        // Copies the current payload with only the send exception replaced; the same change map
        // instances are passed on, so changes recorded earlier survive the error.
        return new SyncState(currentPayload.isUserResultsForTestSended(), currentPayload.isUserResultsForInterviewsSended(),
                currentPayload.getTestsChanges(), currentPayload.getInterviewsChanges(), exception, currentPayload.getReceiveException());
    }

    @Override
    protected SyncState createPayloadWithReceiveException(SyncState currentPayload, Exception exception) {
        // Mirror of createPayloadWithSendException, replacing only the receive exception slot.
        return new SyncState(currentPayload.isUserResultsForTestSended(), currentPayload.isUserResultsForInterviewsSended(),
                currentPayload.getTestsChanges(), currentPayload.getInterviewsChanges(), currentPayload.getSendException(), exception);
    }

    @Override
    protected SyncState sendData(SyncState finalPayload) throws UpdateException, MaintenanceException, RequestException {
        // Raw lists of changed flags; each list is captured by its clear callback below so storage
        // clears exactly the entries that were handed to the service.
        List isNewsTests = storage.getChangedIsNewTests();
        List isCheckedsTests = storage.getChangedIsCheckedTests();
        // An empty list skips the request entirely; tests send is-checked flags before is-new
        // flags, and interviews have only is-new flags.
        if(isCheckedsTests.size()>0){
            isCheckedService.send("evaluations/tests", isCheckedsTests, () -> storage.clearChangedIsChecked(isCheckedsTests));
        }
        if(isNewsTests.size()>0){
            isNewService.send("evaluations/tests", isNewsTests, () -> storage.clearChangedIsNew(isNewsTests));
        }

        List isNewsInterviews = storage.getChangedIsNewInterviews();
        if(isNewsInterviews.size()>0){
            isNewService.send("evaluations/interviews", isNewsInterviews, () -> storage.clearChangedIsNew(isNewsInterviews));
        }

        // Statistics go last; both methods may add entries to the payload's change maps, which
        // receiveUpdates later reads.
        sendTestStatistic(finalPayload);
        sendInterviewsStatistic(finalPayload);
        return finalPayload;
    }

    @Override
    protected SyncState receiveAllData(SyncState finalPayload) throws MaintenanceException, UpdateException, RequestException {
        // The server nests items under their levels, so levels and items are gathered into flat
        // lists before validation and saving.
        List<LevelDTO> levelDTOS = new ArrayList<>();
        List<AttestationItemDTO> testDTOS = new ArrayList<>();
        List<InterviewLevelDTO> interviewLevelDTOS = new ArrayList<>();
        List<AttestationItemDTO> interviewDTOS = new ArrayList<>();

        FullTestsResponse.Levels testsL = callAsyncAndWaitCompletion(api.getTests());
        for (LevelDTO levelDTO : testsL.levels) {
            if (levelDTO.getTests() != null) {
                // Each item gets its parent level id stamped on it here because the flat item list
                // no longer carries the nesting. Example: level 7 with tests 10 and 11 gives both
                // tests levelId 7.
                for (AttestationItemDTO testDTO : levelDTO.getTests()) {
                    testDTO.setLevelId(levelDTO.getId());
                }
                testDTOS.addAll(levelDTO.getTests());
            }

            // A level is kept even when its test list is null; it is simply saved without items.
            levelDTOS.add(levelDTO);
        }

        FullInterviewsResponse.Levels interviewsL = callAsyncAndWaitCompletion(api.getInterviews());
        for (InterviewLevelDTO interviewLevelDTO : interviewsL.levels) {
            if (interviewLevelDTO.getInterviews() != null) {
                for (AttestationItemDTO itemDTO : interviewLevelDTO.getInterviews()) {
                    itemDTO.setLevelId(interviewLevelDTO.getId());
                }

                interviewDTOS.addAll(interviewLevelDTO.getInterviews());
            }

            interviewLevelDTOS.add(interviewLevelDTO);
        }

        // Both statistics responses are fetched before anything is validated or written, so a
        // failing request stops the pass before storage is touched.
        FullStatisticTestsResponse.Tests statisticTestsDTO = callAsyncAndWaitCompletion(api.getTestsStatistic());
        FullStatisticInterviewsResponse.Tests statisticInterviewsDTO = callAsyncAndWaitCompletion(api.getInterviewsStatistic());

        // Validation removes bad entries from these lists in place and deletes them from storage,
        // so the saves below see only valid levels and items.
        validateAndRemoveInvalidTests(levelDTOS, testDTOS);
        validateAndRemoveInvalidInterview(interviewLevelDTOS, interviewDTOS);
        saveTests(levelDTOS, testDTOS);
        // Test statistics are saved as received, without validation.
        saveTestsStat(statisticTestsDTO.tests);
        saveInterviews(interviewLevelDTOS, interviewDTOS, statisticInterviewsDTO.interviews);

        return null;
    }

    @Override
    protected SyncState receiveUpdates(SyncState finalPayload) throws MaintenanceException, UpdateException, RequestException {

        // The maps are used as id sets; the Boolean value is always true and only the keys are
        // read later.
        HashMap<Integer, Boolean> testLevelToUpdate = new HashMap<>();
        HashMap<Integer, Boolean> interviewLevelToUpdate = new HashMap<>();
        HashMap<Integer, Boolean> testToUpdate = new HashMap<>();
        HashMap<Integer, Boolean> interviewToUpdate = new HashMap<>();

        HashMap<Integer, Boolean> testLevelToDelete = new HashMap<>();
        HashMap<Integer, Boolean> interviewLevelToDelete = new HashMap<>();
        HashMap<Integer, Boolean> testToDelete = new HashMap<>();
        HashMap<Integer, Boolean> interviewToDelete = new HashMap<>();

        // every local item counts as deleted until the server's update list mentions it
        markAllAsDeleted(testLevelToDelete, interviewLevelToDelete, testToDelete, interviewToDelete);
        // Runs after markAllAsDeleted and before the update-list requests: pending changes can add
        // delete ids, and any id the server then lists is taken back out of the delete set.
        mapChangesFromMaterialsToUpdatesMap(finalPayload, testToUpdate, interviewToUpdate, testToDelete, interviewToDelete);
        // Example: local tests 1 and 2; the server lists only test 2 with updated_at 200 while
        // storage holds 150. Test 1 stays in testToDelete and test 2 goes to testToUpdate.
        getUpdatedIdsAndCheckTimestampsForTests(testLevelToUpdate, testToUpdate, testLevelToDelete, testToDelete);
        getUpdatedIdsAndCheckTimestampsForInterviews(interviewLevelToUpdate, interviewToUpdate, interviewLevelToDelete, interviewToDelete);

        // Deletions run before the partial download, so an id that is both deleted and requested
        // is removed first and then written again from the response.
        for (Integer i : testLevelToDelete.keySet()) {
            storage.deleteLevel(i);
        }
        for (Integer i : interviewLevelToDelete.keySet()) {
            storage.deleteInterviewLevel(i);
        }
        for (Integer i : testToDelete.keySet()) {
            storage.deleteTest(i);
        }
        for (Integer i : interviewToDelete.keySet()) {
            storage.deleteInterview(i);
        }

        if (testToUpdate.size() > 0 || testLevelToUpdate.size() > 0) {
            // One partial request covers both the changed items and the changed levels; the key
            // sets become its id arguments.
            PartialAttestationResponse.Data dataAttestationTests  = callAsyncAndWaitCompletion(api.getTests(testToUpdate.keySet(), testLevelToUpdate.keySet()));
            validateAndRemoveInvalidTests(dataAttestationTests.levels, dataAttestationTests.tests);
            saveTests(dataAttestationTests.levels, dataAttestationTests.tests);

            // Statistics are requested only for items, so a pass that changes only levels makes no
            // statistics call.
            if(testToUpdate.size()>0){
                PartialStatisticResponse.Data testsStat = callAsyncAndWaitCompletion(api.getTestsStatistic(testToUpdate.keySet()));
                saveTestsStat(testsStat.tests);
            }
        }

        if (interviewToUpdate.size() > 0 || interviewLevelToUpdate.size() > 0) {
            PartialAttestationInterviewsResponse.Data interviewsData = callAsyncAndWaitCompletion(api.getInterviews(interviewToUpdate.keySet(), interviewLevelToUpdate.keySet()));
            // When only interview levels changed, this list stays empty and saveInterviews
            // receives no statistics.
            List<StatisticItemDTO> test = new ArrayList<>();
            if(!interviewToUpdate.isEmpty()){
                // Unlike the test branch, interview statistics are fetched before validation and
                // saving, so all three parts are written together by saveInterviews.
                PartialStatisticResponse.Data testsStat = callAsyncAndWaitCompletion(api.getInterviewsStatistic(interviewToUpdate.keySet()));
                test.addAll(testsStat.interviews);
            }
            validateAndRemoveInvalidInterview(interviewsData.levels, interviewsData.interviews);
            saveInterviews(interviewsData.levels, interviewsData.interviews, test);
        }

        return null;
    }

    @Override
    protected SyncState handleReceiveErrors(SyncState payload) {
        // Only prints the stored receive exception's stack trace.
        payload.getReceiveException().printStackTrace();
        return null;
    }

    @Override
    protected SyncState handleSendErrors(SyncState payload) {
        // Only prints the stored send exception's stack trace.
        payload.getSendException().printStackTrace();
        return null;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(SyncState finalPayload) {
        // The decision rests only on storage.isEmpty(); the payload is not consulted.
        return storage.isEmpty();
    }

    @Override
    protected long getTimeoutBetweenSyncs() {
        return ATTESTATION_TIMEOUT;
    }

    //region send
    private void sendTestStatistic(SyncState payload) throws MaintenanceException, UpdateException, RequestException {
        // Keeps only statistics flagged as changed; removal goes through the iterator so the list
        // is not modified during a for-each.
        List<TestStatistic> statisticList = storage.getTestsStatistic();
        for(Iterator<TestStatistic> it = statisticList.iterator(); it.hasNext();){
            TestStatistic temp = it.next();
            if(!temp.getChanged()){
                it.remove();
            }
        }

        List<StatisticItemDTO> statisticItemDTOS = new ArrayList<>();
        for(TestStatistic testStatistic : statisticList){
            // A changed statistic whose start time is not positive is not sent and keeps its
            // changed flag, so it is checked again on the next send.
            if(testStatistic.getStartTime()>0) {
                List<UserResultsDTO> userResultsDTOS = new ArrayList<>();
                if (testStatistic.getUserResults() != null) {
                    for (UserResults results : testStatistic.getUserResults()) {
                        LinkedList<UserAnswersDTO> userAnswersDTOS = new LinkedList<>();
                        if (results.getUserAnswers() != null) {
                            for (UserAnswers userAnswers : results.getUserAnswers()) {
                                // The boolean correctness of each answer is sent as 1 or 0.
                                userAnswersDTOS.add(new UserAnswersDTO(userAnswers.getId(), userAnswers.getCorrect() ? 1 : 0));
                            }
                        }
                        userResultsDTOS.add(new UserResultsDTO(results.getId(), results.getUserComment(), userAnswersDTOS));
                    }
                }
                // The eighth constructor argument is always 0 and the last is always null for test
                // statistics.
                statisticItemDTOS.add(new StatisticItemDTO(testStatistic.getId(),
                        testStatistic.getCompleted(),
                        testStatistic.getUserScores(),
                        testStatistic.getCurrentTurn(),
                        testStatistic.getStartTime(),
                        testStatistic.getCompleteDate(),
                        testStatistic.getTimestamp(),
                        0,
                        userResultsDTOS,
                        null));
            }
        }
        // No request is made when nothing qualifies; otherwise the server answers with one
        // SendStatistic per id telling whether it was accepted.
        if(statisticItemDTOS.size()>0) {
            List<SendStatistic> sendStatisticList = callAsyncAndWaitCompletion(api.sendTestStatistic(statisticItemDTOS));
            for (SendStatistic sendStatistic : sendStatisticList) {
                if (sendStatistic.isError()) {
                    // A rejected id gets a Change that keeps any delete flag recorded earlier for
                    // the same id and sets the other flag to true, so
                    // mapChangesFromMaterialsToUpdatesMap picks it up on the next receive.
                    Change buffer = payload.getTestsChanges().get(sendStatistic.getId());
                    Change change;
                    if (buffer == null) {
                        change = new Change(sendStatistic.getId(), true, false);
                    } else {
                        change = new Change(sendStatistic.getId(), true, buffer.isNeedDelete());
                    }
                    payload.getTestsChanges().put(sendStatistic.getId(), change);
                } else {
                    // Accepted ids are passed to storage.testStatisticReleaseChanged; rejected
                    // ones are left as they are.
                    storage.testStatisticReleaseChanged(sendStatistic.getId());
                }
            }
        }
    }

    private void sendInterviewsStatistic(SyncState payload) throws MaintenanceException, UpdateException, RequestException {
        // Same filtering as for tests: only changed statistics stay, and the iterator does the
        // removal.
        List<InterviewStatistic> statisticList = storage.getInterviewsStatistic();
        for(Iterator<InterviewStatistic> it = statisticList.iterator(); it.hasNext();){
            InterviewStatistic temp = it.next();
            if(!temp.getChanged()){
                it.remove();
            }
        }
        List<StatisticItemDTO> statisticItemDTOS = new ArrayList<>();
        for(InterviewStatistic testStatistic : statisticList){
            // As with tests, statistics with no positive start time are not sent.
            if(testStatistic.getStartTime()>0) {
                List<UserResultsDTO> userResultsDTOS = new ArrayList<>();
                if (testStatistic.getUserResults() != null) {
                    for (InterviewUserResult results : testStatistic.getUserResults()) {
                        LinkedList<UserAnswersDTO> userAnswersDTOS = new LinkedList<>();
                        if (results.getUserAnswers() != null) {
                            for (InterviewUserAnswer userAnswers : results.getUserAnswers()) {
                                userAnswersDTOS.add(new UserAnswersDTO(userAnswers.getId(), userAnswers.getCorrect() ? 1 : 0));
                            }
                        }
                        userResultsDTOS.add(new UserResultsDTO(results.getId(), results.getComment(), userAnswersDTOS));
                    }
                }
                // Interviews keep completion as a boolean, so it is sent as 1 or 0; the score and
                // turn slots are sent as 0.
                statisticItemDTOS.add(new StatisticItemDTO(testStatistic.getId(),
                        testStatistic.getCompleted() ? 1 : 0,
                        0,
                        0,
                        testStatistic.getStartTime(),
                        testStatistic.getCompleteDate(),
                        testStatistic.getTimestamp(),
                        0,
                        userResultsDTOS,
                        null)
                );
            }
        }
        if(statisticItemDTOS.size()>0) {
            List<SendStatistic> sendStatisticList = callAsyncAndWaitCompletion(api.sendInterviewsStatistic(statisticItemDTOS));
            for (SendStatistic sendStatistic : sendStatisticList) {
                if (sendStatistic.isError()) {
                    // A rejected interview is recorded in the interview change map, keeping any
                    // earlier delete flag, exactly as for tests.
                    Change buffer = payload.getInterviewsChanges().get(sendStatistic.getId());
                    Change change;
                    if (buffer == null) {
                        change = new Change(sendStatistic.getId(), true, false);
                    } else {
                        change = new Change(sendStatistic.getId(), true, buffer.isNeedDelete());
                    }
                    payload.getInterviewsChanges().put(sendStatistic.getId(), change);
                } else {
                    // On success the timestamp returned by the server is stored for the interview
                    // before its changed mark is released.
                    storage.setTimestampToInterview(sendStatistic.getId(), sendStatistic.success.getTimestamp());
                    storage.interviewStatisticReleaseChanged(sendStatistic.getId());
                }
            }
        }
    }
    //endregion

    //region receive
    private void getUpdatedIdsAndCheckTimestampsForTests(HashMap<Integer, Boolean> testLevelToUpdate, HashMap<Integer, Boolean> testToUpdate, HashMap<Integer, Boolean> testLevelToDelete, HashMap<Integer, Boolean> testToDelete) throws MaintenanceException, UpdateException, RequestException {
        // The server returns every level and test it still has, each with its own timestamps.
        UpdateAttestationResponse.Data data = callAsyncAndWaitCompletion(api.getTestsUpdates());

        if (data.levels != null)
            for (UpdateItem item : data.levels) {
                // Any level the server lists is not deleted. Its availability is saved on every
                // pass whether or not its timestamp changed.
                testLevelToDelete.remove(item.getId());
                storage.saveTestLevelIsAvailable(item.getId(), item.isAvailable());

                // A level is refetched only when the server's updated_at is later than the stored
                // one. Example: server 300, local 250, so the level is requested.
                if (item.getUpdated_at() > storage.getTestLevelUpdatedAt(item.getId())) {
                    testLevelToUpdate.put(item.getId(), true);
                }
            }
        if (data.tests != null)
            for (UpdateItem item : data.tests) {
                testToDelete.remove(item.getId());
                // Two independent checks: a newer timestamp or a newer updated_at each puts the
                // test in the update set. The map ignores the second put for the same id.
                if (item.getTimestamp() > storage.getTestTimestamp(item.getId())) {
                    testToUpdate.put(item.getId(), true);
                }

                if (item.getUpdated_at() > storage.getTestUpdateAt(item.getId())) {
                    testToUpdate.put(item.getId(), true);
                }
            }
    }

    private void getUpdatedIdsAndCheckTimestampsForInterviews(HashMap<Integer, Boolean> interviewLevelToUpdate, HashMap<Integer, Boolean> interviewToUpdate, HashMap<Integer, Boolean> interviewLevelToDelete, HashMap<Integer, Boolean> interviewToDelete) throws MaintenanceException, UpdateException, RequestException {
        // Same scheme as for tests, but interview levels have no availability to save.
        UpdateAttestationResponse.Data data = callAsyncAndWaitCompletion(api.getInterviewsUpdates());

        if (data.levels != null)
            for (UpdateItem item : data.levels) {
                interviewLevelToDelete.remove(item.getId());

                // An interview level is refetched only when its updated_at is later than the
                // stored one.
                if (item.getUpdated_at() > storage.getInterviewLevelUpdatedAt(item.getId())) {
                    interviewLevelToUpdate.put(item.getId(), true);
                }
            }
        if (data.interviews != null)
            for (UpdateItem item : data.interviews) {
                interviewToDelete.remove(item.getId());
                // As with tests, either a newer timestamp or a newer updated_at puts the interview
                // in the update set.
                if (item.getTimestamp() > storage.getInterviewTimestamp(item.getId())) {
                    interviewToUpdate.put(item.getId(), true);
                }

                if (item.getUpdated_at() > storage.getInterviewUpdateAt(item.getId())){
                    interviewToUpdate.put(item.getId(), true);
                }
            }
    }

    private void mapChangesFromMaterialsToUpdatesMap(SyncState finalPayload, HashMap<Integer, Boolean> testToUpdate, HashMap<Integer, Boolean> interviewToUpdate, HashMap<Integer, Boolean> testToDelete, HashMap<Integer, Boolean> interviewToDelete) {
        // Turns payload changes into update and delete requests; one change can ask for both.
        for (Map.Entry<Integer, Change> entry : finalPayload.getTestsChanges().entrySet()) {
            if (entry.getValue().isNeedUpdate()) {
                testToUpdate.put(entry.getKey(), true);
            }
            if (entry.getValue().isNeedDelete()) {
                testToDelete.put(entry.getKey(), true);
            }
        }

        for (Map.Entry<Integer, Change> entry : finalPayload.getInterviewsChanges().entrySet()) {
            if (entry.getValue().isNeedUpdate()) {
                interviewToUpdate.put(entry.getKey(), true);
            }
            if (entry.getValue().isNeedDelete()) {
                // A delete added here is dropped again if the server's update list still names the
                // interview.
                interviewToDelete.put(entry.getKey(), true);
            }
        }
    }

    private void markAllAsDeleted(HashMap<Integer, Boolean> testLevelToDelete, HashMap<Integer, Boolean> interviewLevelToDelete, HashMap<Integer, Boolean> testToDelete, HashMap<Integer, Boolean> interviewToDelete) {
        // Every locally stored level and item id starts in a delete set; the update-list methods
        // then take out each id the server still lists.
        for (TestLevel i : storage.getLocalTestLevels()) {
            testLevelToDelete.put(i.getId(), true);
        }

        for (InterviewLevel i : storage.getLocalInterviewLevels()) {
            interviewLevelToDelete.put(i.getId(), true);
        }

        for (Test i : storage.getLocalTests()) {
            testToDelete.put(i.getId(), true);
        }

        for (Interview i : storage.getLocalInterviews()) {
            interviewToDelete.put(i.getId(), true);
        }
    }
    //endregion

    //region Validation
    private void validateAndRemoveInvalidTests(List<LevelDTO> resultLevels, List<AttestationItemDTO> items) {
        // After a removal the index steps back, so the element shifted into slot i is checked too.
        // Example: [bad A, B]: A is removed at index 0, i goes to -1 then 0, and B is checked.
        for (int i = 0; i < resultLevels.size(); i++) {
            LevelDTO current = resultLevels.get(i);
            Validator.ValidationResult levelResult = levelValidator.checkValid(current);
            if (!levelResult.isValid) {
                // An invalid level is deleted from storage as well as dropped from the list, so an
                // earlier stored copy is not kept.
                storage.deleteLevel(current.getId());
                resultLevels.remove(i);
                i--;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            AttestationItemDTO current = items.get(i);
            Validator.ValidationResult itemResult = attestationItemValidator.checkValid(current);
            // An item is dropped when its own fields fail the reflective check or when its
            // questions fail isInvalidQuestions; both paths delete the stored test too.
            if (!itemResult.isValid) {
                storage.deleteTest(items.get(i).getId());
                items.remove(i);
                i--;
            } else if (isInvalidQuestions(current)) {
                storage.deleteTest(items.get(i).getId());
                items.remove(i);
                i--;
            }
        }
    }

    /**
     * Same walk as validateAndRemoveInvalidTests, but invalid entries are deleted through the
     * interview storage methods.
     */
    private void validateAndRemoveInvalidInterview(List<InterviewLevelDTO> resultLevels, List<AttestationItemDTO> items) {
        for (int i = 0; i < resultLevels.size(); i++) {
            InterviewLevelDTO current = resultLevels.get(i);
            Validator.ValidationResult levelResult = interviewLevelValidator.checkValid(current);
            if (!levelResult.isValid) {
                storage.deleteInterviewLevel(current.getId());
                resultLevels.remove(i);
                i--;
            }
        }
        // Interview items share the item and question validators used for tests.
        for (int i = 0; i < items.size(); i++) {
            AttestationItemDTO current = items.get(i);
            Validator.ValidationResult itemResult = attestationItemValidator.checkValid(current);
            if (!itemResult.isValid) {
                storage.deleteInterview(current.getId());
                items.remove(i);
                i--;
            } else if (isInvalidQuestions(current)) {
                storage.deleteInterview(current.getId());
                items.remove(i);
                i--;
            }
        }
    }

    private boolean isInvalidOptions(QuestionDTO question) {
        // Null options make the question's options invalid.
        if (question.getOptions() == null)
            return true;
        boolean error = false;
        // One failing option is enough to return true; the rest are not checked.
        for (int i = 0; i < question.getOptions().size(); i++) {
            AnswerDTO option = question.getOptions().get(i);
            Validator.ValidationResult optionResult = attestationOptionValidator.checkValid(option);
            if (!optionResult.isValid) {
                return true;
            }
        }
        // Only an "open-question" may have an empty option list; any other type with zero options
        // is invalid.
        if (!question.getType().equals("open-question")) {
            if (question.getOptions().size() == 0)
                return true;
        }
        return error;
    }

    private boolean isInvalidQuestions(AttestationItemDTO test) {
        // Null questions make the whole item invalid.
        if (test.getQuestions() == null)
            return true;
        boolean error = false;
        for (int i = 0; i < test.getQuestions().size(); i++) {
            QuestionDTO question = test.getQuestions().get(i);
            Validator.ValidationResult questionResult = attestationQuestionValidator.checkValid(question);
            // A failed reflective check always rejects the item.
            if (!questionResult.isValid) {
                return true;
            } else {
                // Bad options reject the question only when isCommentAvailable() is 0. A question
                // with comments available passes even with null, invalid or missing options.
                if (isInvalidOptions(question) && question.isCommentAvailable() == 0)
                    return true;
            }
        }
        // This runs after the loop, which does nothing for an empty list, so an item with no
        // questions is rejected here.
        if (test.getQuestions().size() == 0) return true;
        return error;
    }
    //endregion

    //region save
    private void saveTests(List<LevelDTO> levels, List<AttestationItemDTO> items) {
        // Levels are saved before their items.
        storage.saveLevels(levels);
        storage.saveTests(items);
    }

    private void saveTestsStat(List<StatisticItemDTO> test){
        storage.saveTestsStatistic(test);
    }

    private void saveInterviews(List<InterviewLevelDTO> levels, List<AttestationItemDTO> items, List<StatisticItemDTO> stats) {
        storage.saveInterviewLevels(levels);
        storage.saveInterviews(items);
        // Statistics are saved after levels and items; an empty list is passed on as it is.
        storage.saveInterviewsStatistic(stats);
    }
    //endregion
}
