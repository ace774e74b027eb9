/*
 * Runs the learning module's synchronization steps for the BaseStateHandler state machine.
 * sendData uploads local changes: is-new flags, training statistic, final tests and SCORM data.
 * receiveAllData hands the complete server catalogue and statistic to storage, and receiveUpdates
 * compares server timestamps with local ones to delete, refetch and store only what changed. Steps
 * share a SyncState payload whose Map of TrainingChange, keyed by training id, records for each
 * training whether it needs an update or a delete. The send-phase response handlers write into
 * that map, and receiveUpdates merges into it and acts on it. Incoming DTOs pass reflective
 * validators; invalid items are deleted from storage and removed from the list before saving. Each
 * server call blocks through callAsyncAndWaitCompletion until its result arrives.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.data.api.dto.training.FinalTestDTO;
import com.elberex.core.data.api.dto.training.MaterialDTO;
import com.elberex.core.data.api.dto.training.SectionDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryLightweightDTO;
import com.elberex.core.data.api.dto.training.TrainingDTO;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.ProcessResult;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.learn.data.db.providers.LearnIsNewProvider;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.services.api.LearnApiInteractorService;
import com.elberex.learn.services.api.dto.ScormUpdateStatisticResponseDto;
import com.elberex.learn.services.api.dto.final_test_statistic.FTStatisticUpdateResponseDTO;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.training.CategoryUpdateDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training.TrainingUpdateDTO;
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesDTO;
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesUpdateDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateSuccessDTO;
import com.elberex.learn.services.api.requests_data.response.TrainingCategoriesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class LearnStateHandler extends BaseStateHandler<SyncState> {
    private final LearnSyncStorage storage;
    private final LearnApiInteractorService api;
    private final DTOConverter converter;
    private final Logger logger;
    private final IsNewService isNewService;

    /**
     * Each validator holds a single ReflectiveClassChecker for its DTO class, built once in the
     * constructor and reused by the validate methods.
     */
    private final Validator<TrainingCategoryDTO> categoryValidator;
    private final Validator<TrainingCategoryLightweightDTO> lightCategoryValidator;
    private final Validator<TrainingDTO> trainingValidator;
    private final Validator<FinalTestDTO> finalTestValidator;
    private final Validator<SectionDTO> sectionValidator;
    private final Validator<MaterialDTO> materialValidator;

    public LearnStateHandler(AppEventBus bus, LearnSyncStorage storage, LearnApiInteractorService api, DTOConverter converter, Logger logger, IsNewService isNewService) {
        super(bus);
        this.storage = storage;
        this.api = api;
        this.converter = converter;
        this.logger = logger;
        this.isNewService = isNewService;

        categoryValidator = new Validator<>();
        categoryValidator.addChecker(new ReflectiveClassChecker<>(TrainingCategoryDTO.class));
        lightCategoryValidator = new Validator<>();
        lightCategoryValidator.addChecker(new ReflectiveClassChecker<>(TrainingCategoryLightweightDTO.class));
        trainingValidator = new Validator<>();
        trainingValidator.addChecker(new ReflectiveClassChecker<>(TrainingDTO.class));
        finalTestValidator = new Validator<>();
        finalTestValidator.addChecker(new ReflectiveClassChecker<>(FinalTestDTO.class));
        sectionValidator = new Validator<>();
        sectionValidator.addChecker(new ReflectiveClassChecker<>(SectionDTO.class));
        materialValidator = new Validator<>();
        materialValidator.addChecker(new ReflectiveClassChecker<>(MaterialDTO.class));
    }

    /**
     * Logs the state name when one is given, then leaves all state handling to the base class.
     */
    @Override
    public ProcessResult<SyncState> handle(SyncFsmState state, SyncState syncState) {
        if (state != null) {
            logger.info("FSM: " + state.name());
        }
        return super.handle(state, syncState);
    }

    /**
     * Starting payload: neither sent flag is set, the change map is empty and writable, and both
     * exceptions are null.
     */
    @Override
    public SyncState createPayload() {
        return new SyncState(false, false, new HashMap<>(),null,  null);
    }

    /**
     * Copies every field of the payload and replaces only the send exception; the receive
     * exception is carried over.
     */
    @Override
    protected SyncState createPayloadWithSendException(SyncState payload, Exception exception) {
        return new SyncState(payload.isStatisticSended(), payload.isFinalTestSended(), payload.getChanges(), exception, payload.getReceiveException());
    }

    /**
     * Mirror of the send variant: only the receive exception is replaced.
     */
    @Override
    protected SyncState createPayloadWithReceiveException(SyncState payload, Exception exception) {
        return new SyncState(payload.isStatisticSended(), payload.isFinalTestSended(), payload.getChanges(), payload.getSendException(), exception);
    }

    /**
     * Order is is-new flags, then training statistic, then final tests, then SCORM, and the last
     * three record outcomes in the same change map. An exception from any step leaves this method
     * before the final payload is built.
     */
    @Override
    protected SyncState sendData(SyncState payload) throws UpdateException, MaintenanceException, RequestException {
        Map<Integer, TrainingChange> changes = payload.getChanges();
        List<IsNewDto> trainings = storage.getIsNewChanges();
        // Skips the is-new request when nothing is pending, and hands storage.dropIsNewChanges to
        // the service as a callback.
        if (trainings.size() > 0) {
            isNewService.send(LearnIsNewProvider.TRAININGS_PATH, trainings, () -> storage.dropIsNewChanges());
        }
        sendStatistic(changes);
        sendFinalTest(changes);
        sendScormStatistic(changes);
        // Both sent flags are set to true and both exceptions are cleared, while the change map
        // filled above is kept.
        return new SyncState(true, true, changes, null, null);
    }

    /**
     * Invalid categories and trainings are removed and deleted from storage before the category
     * list is saved. Training and SCORM statistic are then fetched and passed to storage together.
     * The payload is returned unchanged.
     */
    @Override
    protected SyncState receiveAllData(SyncState payload) throws MaintenanceException, UpdateException, RequestException {
        TrainingCategoriesResponse.Categories categories = callAsyncAndWaitCompletion(api.getAllTrainings());
        validateAndRemoveNulls(categories.categories);
        storage.dropOldAndSaveNewCategoriesAndTrainings(categories.categories);
        // save training statistic
        List trainingsStatistic = callAsyncAndWaitCompletion(api.getTrainingsStatistic());
        List scormStatistic = callAsyncAndWaitCompletion(api.getScormsStatistic());
        storage.dropOldAndSaveNewTrainingsStatistic(trainingsStatistic, scormStatistic);
        return payload;
    }

    @Override
    protected SyncState receiveUpdates(SyncState payload) throws MaintenanceException, UpdateException, RequestException {
        Map<Integer, TrainingChange> changes = payload.getChanges();

        // Both maps are used as sets of category ids; only their keys are read.
        Map<Integer, Boolean> changedCategoryIds = new HashMap<>();
        Map<Integer, Boolean> deleteCategoryIds = new HashMap<>();

        // first get all categories from rest api
        // we need to find changed and deleted categories
        TrainingsAndCategoriesUpdateDTO trainingsAndCategories = callAsyncAndWaitCompletion(api.getUpdates());
        // Every local category starts out marked for deletion, and the loop below unmarks each one
        // the server still lists.
        List<TrainingCategory> currentCategories = storage.getCategories();
        for (TrainingCategory category : currentCategories) {
            deleteCategoryIds.put(category.id, true);
        }
        for (CategoryUpdateDTO category : trainingsAndCategories.getCategories()) {
            deleteCategoryIds.remove(category.getId());
            // A category is new when it is absent locally and the server updatedAt is not -1. If
            // it is present locally, its server updatedAt must exceed the local one, for example
            // 500 against 400. A category absent locally with a server value of -1 falls to the
            // comparison, -1 > -1 is false, and it is not fetched.
            boolean newCategory = category.getUpdatedAt() != -1L && !containsCategory(currentCategories, category.getId());
            if (!newCategory) {
                long localCategoryUpdatedAt = getCategoryUpdatedAt(currentCategories, category.getId());
                if (category.getUpdatedAt() > localCategoryUpdatedAt) {
                    changedCategoryIds.put(category.getId(), true);
                }
            } else {
                changedCategoryIds.put(category.getId(), true);
            }
        }

        // now check trainings
        List<Training> currentTrainings = storage.getTrainings();
        // Every local training is marked needDelete, and any needUpdate already recorded during
        // the send phase is kept. The loop below clears needDelete for trainings the server still
        // lists.
        for (Training training : currentTrainings) {
            TrainingChange change = changes.get(training.getId());
            if (change == null) {
                change = new TrainingChange(training.getId(), false, true);
            } else {
                change = new TrainingChange(training.getId(), change.getNeedUpdate(), true);
            }
            changes.put(training.getId(), change);
        }
        // A training the server lists but the map has no entry for defaults to needUpdate true;
        // otherwise the earlier needUpdate is kept.
        for (TrainingUpdateDTO trainingUpdate : trainingsAndCategories.getTrainings()) {
            TrainingChange change = changes.get(trainingUpdate.getId());
            if (change == null) {
                change = new TrainingChange(trainingUpdate.getId(), true, false);
            }
            TrainingChange newChange = new TrainingChange(trainingUpdate.getId(), change.getNeedUpdate(), false);


            // getTrainingUpdatedAt returns -1 for a training not stored locally, so any larger
            // server value forces an update.
            long localTrainingUpdatedAt = getTrainingUpdatedAt(currentTrainings, trainingUpdate.getId());
            if (trainingUpdate.getUpdatedAt() > localTrainingUpdatedAt) {
                newChange = new TrainingChange(trainingUpdate.getId(), true, false);
            }

            // A newer server timestamp also forces an update. For example, local updatedAt 100
            // against server 100 does not trigger one, but a local timestamp of 50 against a
            // server timestamp of 70 does.
            long timestamp = storage.getTrainingTimestamp(trainingUpdate.getId());
            if (trainingUpdate.getTimestamp() > timestamp) {
                newChange = new TrainingChange(trainingUpdate.getId(), true, false);
            }
            changes.put(trainingUpdate.getId(), newChange);
        }

        // now we must fetch updates by id
        List<Integer> categoryIds = new ArrayList<>();
        // Categories are fetched only when new or newer on the server; deleted ones are left out.
        categoryIds.addAll(changedCategoryIds.keySet());

        // Training ids come from the whole change map, so trainings flagged by send-phase errors
        // or successes are fetched as well.
        List<Integer> trainingIds = new ArrayList<>();
        for (TrainingChange change : changes.values()) {
            if (change.getNeedUpdate()) {
                trainingIds.add(change.getId());
            }
        }

        // delete must be done even before trying to update in case of errors
        // delete old categories and trainings
        for (int categoryId : deleteCategoryIds.keySet()) {
            storage.deleteCategory(categoryId);
        }

        // delete trainings that exists in local storage but not exists in rest api
        for (TrainingChange change : changes.values()) {
            // needDelete is still true only for local trainings that the server list did not
            // contain.
            if (change.getNeedDelete()) {
                storage.deleteTraining(change.getId());
            }
        }

        // A single request fetches both changed categories and changed trainings, and it is
        // skipped when both id lists are empty.
        if (trainingIds.size() > 0 || categoryIds.size() > 0) {
            TrainingsAndCategoriesDTO updatesFromRest =
                    callAsyncAndWaitCompletion(api.getUpdatesById(categoryIds, trainingIds));

            ArrayList<TrainingCategoryLightweightDTO> categoryLightweights = updatesFromRest.getCategories();
            // Validation tolerates a null list. It removes each invalid category from the list and
            // from storage.
            validateAndRemoveInvalidCategories(categoryLightweights);
            if (categoryLightweights != null) {
                storage.saveCategoryWithoutTrainings(categoryLightweights);
            }

            ArrayList<TrainingDTO> trainings = updatesFromRest.getTrainings();
            // Trainings, their final test, sections and materials are checked together; any
            // invalid part drops the whole training.
            validateAndRemoveInvalidTrainings(trainings);
            if (trainings != null) {
                storage.saveTrainings(trainings);
            }

        }

        // Statistic is refetched only for trainings, because categories carry none.
        if (trainingIds.size() > 0) {
            List trainingsStatistic = callAsyncAndWaitCompletion(api.getTrainingsStatisticById(trainingIds));
            List scormStatistic = callAsyncAndWaitCompletion(api.getScormStatisticById(trainingIds));

            storage.saveStatistic(trainingsStatistic, scormStatistic);
        }
        // The payload is rebuilt with the updated change map, and the sent flags and exceptions
        // are carried over.
        payload = new SyncState(payload.isStatisticSended(), payload.isFinalTestSended(), changes, payload.getSendException(), payload.getReceiveException());
        return payload;
    }


    /**
     * Linear scan by id over the list read at the start of receiveUpdates.
     */
    private boolean containsCategory(List<TrainingCategory> categories, int categoryId) {
        for (TrainingCategory category : categories) {
            if (category.id == categoryId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when the id is absent, and receiveUpdates compares against that value.
     */
    private long getCategoryUpdatedAt(List<TrainingCategory> categories, int categoryId) {
        for (TrainingCategory category : categories) {
            if (category.id == categoryId) {
                return category.updatedAt;
            }
        }
        return -1L;
    }

    /**
     * Same -1 result for an absent training; any server updatedAt of 0 or more is then newer.
     */
    private long getTrainingUpdatedAt(List<Training> trainings, int trainingId) {
        for (Training training : trainings) {
            if (training.getId() == trainingId) {
                return training.getUpdatedAt();
            }
        }
        return -1L;
    }

    /**
     * Валидация данных на null
     *
     * @param categoryLightweights список категорий
     */
    private void validateAndRemoveInvalidCategories(ArrayList<TrainingCategoryLightweightDTO> categoryLightweights) {
        // After a removal, i is stepped back so the element that moved into slot i is checked
        // next. For example, with [A, B, C] and B invalid, B is removed at i = 1, i goes to 0 and
        // then back to 1, which is now C.
        if (categoryLightweights != null) {
            for (int i = 0; i < categoryLightweights.size(); i++) {
                TrainingCategoryLightweightDTO category = categoryLightweights.get(i);
                if (!lightCategoryValidator.checkValid(category).isValid) {
                    storage.deleteCategory(category.getId());
                    categoryLightweights.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    protected SyncState handleReceiveErrors(SyncState payload) {
        payload.getReceiveException().printStackTrace();
        return null;
    }

    @Override
    protected SyncState handleSendErrors(SyncState payload) {
        // Same handling for the send exception, which must also be non-null.
        payload.getSendException().printStackTrace();
        return null;
    }

    @Override
    public void onCancel() {
        logger.info("Synchronization cancelled");
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(SyncState payload) {
        return storage.isEmpty();
    }

    /**
     * Валидация данных на null
     *
     * @param categories список категорий
     */
    private void validateAndRemoveNulls(List<TrainingCategoryDTO> categories) {
        for (int i = 0; i < categories.size(); i++) {
            TrainingCategoryDTO category = categories.get(i);
            if (!categoryValidator.checkValid(category).isValid) {
                storage.deleteCategory(category.getId());
                categories.remove(i);
                i--;
            }
        }

        for (TrainingCategoryDTO category : categories) {
            ArrayList<TrainingDTO> trainings = category.getTrainings();
            validateAndRemoveInvalidTrainings(trainings);
        }
    }

    /**
     * A training survives only if it passes its own check, its final test passes when present, and
     * every section and every material of each section passes. A failed training is deleted from
     * storage and removed from the list.
     */
    private void validateAndRemoveInvalidTrainings(ArrayList<TrainingDTO> trainings) {
        if (trainings != null) {
            for (int i = 0; i < trainings.size(); i++) {
                TrainingDTO training = trainings.get(i);
                boolean isValid = trainingValidator.checkValid(training).isValid;
                if (isValid) {
                    // check finalTest
                    if (training.getFinalTest() != null) {
                        if (!finalTestValidator.checkValid(training.getFinalTest()).isValid) {
                            isValid = false;
                        }
                    }
                    if (isValid) {
                        if (training.getSections() != null) {
                            for (SectionDTO section : training.getSections()) {
                                // isValid is false here only when a material in the previous
                                // section failed, since the inner break leaves just the material
                                // loop.
                                if (!isValid) {
                                    break;
                                }
                                isValid = sectionValidator.checkValid(section).isValid;
                                if (!isValid) {
                                    break;
                                }
                                if (section.getMaterials() != null) {
                                    for (MaterialDTO material : section.getMaterials()) {
                                        isValid = materialValidator.checkValid(material).isValid;
                                        if (!isValid) {
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // Same step-back indexing as the category validators, so no element is skipped
                // after a removal.
                if (!isValid) {
                    storage.deleteTraining(training.getId());
                    trainings.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * отправлет все статистики тренингов на сервер
     *
     * @param trainingChanges для запоминания не отправленых статистик
     * @throws UpdateException
     * @throws MaintenanceException
     * @throws RequestException
     */
    private void sendStatistic(Map<Integer, TrainingChange> trainingChanges) throws UpdateException, MaintenanceException, RequestException {
        // The list returned by storage is pruned in place to rows flagged as changed before
        // conversion.
        List<TrainingStatistic> trainingStatistic = storage.getTrainingStatistics();

        for (Iterator<TrainingStatistic> iterator = trainingStatistic.iterator(); iterator.hasNext(); ) {
            TrainingStatistic s = iterator.next();
            if (!s.getChanged()) {
                iterator.remove();
            }
        }

        List<TrainingStatisticUpdateDTO> updateTrainingsStatisticDto = converter.statisticToDto(trainingStatistic);
        // No request is made when nothing converts; otherwise each item of the server's response
        // is handled on its own.
        if (updateTrainingsStatisticDto.size() != 0) {
            List<TrainingStatisticUpdateSuccessDTO> response = callAsyncAndWaitCompletion(api.sendTrainingStatistic(updateTrainingsStatisticDto));
            for (TrainingStatisticUpdateSuccessDTO statisticResponse : response) {
                handleStatisticResponse(trainingChanges, statisticResponse);
            }
        }
    }

    /**
     * отправлет все финальные тестирования на сервер
     *
     * @param trainingChanges для запоминания не отправленых статистик
     * @throws UpdateException
     * @throws MaintenanceException
     * @throws RequestException
     */
    private void sendFinalTest(Map<Integer, TrainingChange> trainingChanges) throws UpdateException, MaintenanceException, RequestException {
        // Rows are pruned to changed ones, and the converter further keeps only completed tests
        // that have results.
        List<FinalTestStatistic> finalTestStatistic = storage.getFinalTestStatistics();

        for (Iterator<FinalTestStatistic> iterator = finalTestStatistic.iterator(); iterator.hasNext(); ) {
            FinalTestStatistic s = iterator.next();
            if (!s.getChanged()) {
                iterator.remove();
            }
        }

        List<FinalTestStatisticDTO> finalTestStatisticDto = converter.finalTestStatisticToDtos(finalTestStatistic);
        if (finalTestStatisticDto.size() != 0) {
            List<FTStatisticUpdateResponseDTO> response = callAsyncAndWaitCompletion(api.sendFinalTestStatistic(finalTestStatisticDto));
            for (FTStatisticUpdateResponseDTO statisticResponse : response) {
                handleStatisticFtResponse(trainingChanges, statisticResponse);
            }
        }
    }

    /**
     * отправлет все scorm на сервер
     *
     * @param trainingChanges для запоминания не отправленых статистик
     * @throws UpdateException
     * @throws MaintenanceException
     * @throws RequestException
     */
    private void sendScormStatistic(Map<Integer, TrainingChange> trainingChanges) throws UpdateException, MaintenanceException, RequestException {
        // Same pruning to changed rows before conversion and upload.
        List<ScormStatistic> scormStatistics = storage.getScormStatistic();
        for (Iterator<ScormStatistic> iterator = scormStatistics.iterator(); iterator.hasNext(); ) {
            ScormStatistic s = iterator.next();
            if (!s.getChanged()) {
                iterator.remove();
            }
        }
        List<ScormStatisticDto> scormDTO = converter.scormStatisticToDto(scormStatistics);
        if (scormDTO.size() > 0) {
            List<ScormUpdateStatisticResponseDto> scormStatisticResponseDtoList =
                    callAsyncAndWaitCompletion(api.sendScormStatistic(scormDTO));
            for (ScormUpdateStatisticResponseDto statisticResponse : scormStatisticResponseDtoList) {
                handleScormStatisticResponce(trainingChanges, statisticResponse);
            }
        }
    }

    /**
     * On error, the training is marked needUpdate and any existing needDelete is kept. On success,
     * the new timestamp is stored, the changed flag is cleared, and the entry is set to needUpdate
     * and needDelete. When receiveUpdates later merges this map, needUpdate survives, so the
     * training and its statistic are fetched again.
     */
    private void handleStatisticResponse(Map<Integer, TrainingChange> changes, TrainingStatisticUpdateSuccessDTO statisticResponse) {
        if (statisticResponse.getError() != null) {
            // if error - we must download statistic from rest
            TrainingChange trainingChange = changes.get(statisticResponse.getId());
            if (trainingChange == null) {
                // if we have no change
                trainingChange = new TrainingChange(statisticResponse.getId(), true, false);
            } else {
                trainingChange = new TrainingChange(statisticResponse.getId(), true, trainingChange.getNeedDelete());
            }
            changes.put(statisticResponse.getId(), trainingChange);
        } else {
            /*
             она изменилось на сервере
             обновляем метку времени изменения
             */
            storage.saveNewTrainingTimestampAndReleaseChanged(statisticResponse.getId(), statisticResponse.getSuccess().getTimestamp());
            changes.put(statisticResponse.getId(), new TrainingChange(statisticResponse.getId(), true, true));
        }
    }

    /**
     * Error handling is the same as for training statistic. On success, the timestamp is saved and
     * the final test's changed flag is cleared, but no change entry is written, so no refetch is
     * scheduled.
     */
    private void handleStatisticFtResponse(Map<Integer, TrainingChange> changes, FTStatisticUpdateResponseDTO statisticResponse) {
        if (statisticResponse.getError() != null) {
            // if error - we must download statistic from rest
            TrainingChange trainingChange = changes.get(statisticResponse.getId());
            if (trainingChange == null) {
                // if we have no change
                trainingChange = new TrainingChange(statisticResponse.getId(), true, false);
            } else {
                trainingChange = new TrainingChange(statisticResponse.getId(), true, trainingChange.getNeedDelete());
            }
            changes.put(statisticResponse.getId(), trainingChange);
        } else {
            /*
            она изменилось на сервере
            обновляем метку времени изменения
            обновляем changed At FT
            */
            storage.saveNewTrainingTimestampAndReleaseChanged(statisticResponse.getId(), statisticResponse.getSuccess().getTimestamp());
            storage.finaltestStatisticReleaseChanged(statisticResponse.getId());

        }
    }

    /**
     * On error, the training is marked needUpdate for the next update pass. On success, the
     * timestamp is stored and the training and SCORM statistic for that one id are fetched and
     * saved at once. A failure of that fetch is swallowed, and the SCORM changed flag is released
     * with the server timestamp in either case.
     */
    private void handleScormStatisticResponce(Map<Integer, TrainingChange> changes, ScormUpdateStatisticResponseDto scormStatisticResponseDto) {
        if (scormStatisticResponseDto.getError() != null) {
            // if error - we must download statistic from rest
            TrainingChange trainingChange = changes.get(scormStatisticResponseDto.getId());
            if (trainingChange == null) {
                // if we have no change
                trainingChange = new TrainingChange(scormStatisticResponseDto.getId(), true, false);
            } else {
                trainingChange = new TrainingChange(scormStatisticResponseDto.getId(), true, trainingChange.getNeedDelete());
            }
            changes.put(scormStatisticResponseDto.getId(), trainingChange);
        } else {
            /*
            она изменилось на сервере
            обновляем метку времени изменения
            */
            storage.saveNewTrainingTimestampAndReleaseChanged(scormStatisticResponseDto.getId(),
                    scormStatisticResponseDto.getSuccess().getTimestamp());

            // The by-id statistic calls take a list, so the single training id is wrapped in one.
            List<Integer> idList = new ArrayList<>();
            idList.add(scormStatisticResponseDto.getId());
            try {
                List trainingsStatistic = callAsyncAndWaitCompletion(api.getTrainingsStatisticById(idList));
                List scormStatistic = callAsyncAndWaitCompletion(api.getScormStatisticById(idList));
                storage.saveStatistic(trainingsStatistic, scormStatistic);
            } catch (MaintenanceException | UpdateException | RequestException e) {
                // refreshing the statistic is optional here
            }
            storage.scormStatisticReleaseChanged(scormStatisticResponseDto.getId(), scormStatisticResponseDto.getSuccess().getTimestamp());
        }
    }
}
