/*
 * Turns locally stored statistic rows into request DTOs for upload: final test results, training
 * progress, material durations with their interactions, and SCORM data. Each method walks its
 * input list, builds and returns a fresh DTO list, and never removes from the list it was given.
 * The injected LearnSyncStorage supplies a timestamp for each final test and SCORM row and the
 * section statistic for each training. statisticToDto passes this converter into
 * storage.getSectionsStatistic, so section building runs through that storage call.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.services.dto.StatisticItemDto;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training_statistic.InteractionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.MaterialStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.SectionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DTOConverter {

    /**
     * Source of training timestamps and section statistics; shared by all conversion methods.
     */
    private final LearnSyncStorage storage;

    @Inject
    public DTOConverter(LearnSyncStorage storage) {
        this.storage = storage;
    }

    /**
     * Only rows that have at least one user result and a completed value of exactly 1 produce a
     * DTO. Rows with a null or empty result list, or any other completed value, are left out. The
     * timestamp lookup still runs for every row.
     */
    public List<FinalTestStatisticDTO> finalTestStatisticToDtos(List<FinalTestStatistic> webFinalTestStatistic) {
        List<FinalTestStatisticDTO> finalTestStatisticDTOS = new ArrayList<>();
        long trainingId;
        for (FinalTestStatistic finalTestStatistic : webFinalTestStatistic) {
            // The value stored in trainingId comes from getTrainingTimestamp, keyed by the
            // statistic's own id.
            trainingId = storage.getTrainingTimestamp(finalTestStatistic.getId());
            LinkedList<UserResultsDTO> resultsDTOS = new LinkedList<>();
            // A null or empty result list skips the row entirely, so no DTO is built even when the
            // test is marked completed.
            if (finalTestStatistic.getUserResults() != null && finalTestStatistic.getUserResults().size() > 0) {
                List<UserResultsDTO> userResultsDTO = new LinkedList<>();

                for (UserResults results : finalTestStatistic.getUserResults()) {
                    List<UserAnswersDTO> answersDTOS = new LinkedList<>();

                    // Every answer of every result is copied, so the DTO keeps the full nesting of
                    // results and their answers.
                    for (UserAnswers answer : results.getUserAnswers()) {
                        // Correctness goes out as an integer: 1 when the answer is correct,
                        // otherwise 0.
                        UserAnswersDTO answersDTO = new UserAnswersDTO(answer.getId(), answer.getCorrect() == true ? 1 : 0);
                        answersDTOS.add(answersDTO);
                    }
                    UserResultsDTO resultsDTO = new UserResultsDTO(results.getId(), results.getUserComment(), answersDTOS);
                    userResultsDTO.add(resultsDTO);
                }
                resultsDTOS.addAll(userResultsDTO);
                // The converted results are serialized into a Gson JSON tree, and the DTO carries
                // that tree. For example, one result with two answers becomes a one-element array
                // whose element holds both answers.
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(resultsDTOS);
                // Completion is tested only after the results have been converted, so results of
                // an unfinished test are built but then dropped.
                if (finalTestStatistic.getCompleted() == 1) {
                    FinalTestStatisticDTO finalTestStatisticDTO = new FinalTestStatisticDTO(finalTestStatistic.getId(), trainingId, finalTestStatistic.getCompleted(),
                            finalTestStatistic.getUserScores(), finalTestStatistic.getCurrentTurn(), jsonElement, finalTestStatistic.getCompleteDate(), finalTestStatistic.getTestTime()
                    );
                    finalTestStatisticDTOS.add(finalTestStatisticDTO);
                }
            }
        }
        return finalTestStatisticDTOS;
    }

    /**
     * Section statistic is fetched for every row, including rows that the check below then skips.
     */
    public List<TrainingStatisticUpdateDTO> statisticToDto(List<TrainingStatistic> trainingStatistics) {
        List<TrainingStatisticUpdateDTO> trainingStatisticUpdateDTOS = new ArrayList<>();
        for (TrainingStatistic trainingStatistic : trainingStatistics) {
            List<SectionStatisticDTO> sectionStatisticDTOS = storage.getSectionsStatistic(trainingStatistic.getId(), this);

            // A row is sent when it has a start time above zero or is flagged as changed.
            // sendStatistic passes only changed rows, so on that path every row passes this check.
            if (trainingStatistic.getStartTime() > 0 || trainingStatistic.getChanged()) {
                // Arguments are positional. The section list goes eighth, a null goes ninth and
                // thirteenth, and the PDF, link and HTML items each become a viewed flag (1 or 0)
                // paired with their view date.
                TrainingStatisticUpdateDTO trainingStatisticUpdateDTO = new TrainingStatisticUpdateDTO(
                        trainingStatistic.getId(),
                        trainingStatistic.getTimestamp(),
                        trainingStatistic.getCompleted(),
                        trainingStatistic.getStartTime(),
                        trainingStatistic.getUserScores(),
                        trainingStatistic.getWeekTime(),
                        trainingStatistic.getDayTime(),
                        sectionStatisticDTOS,
                        null,
                        new StatisticItemDto(trainingStatistic.getPdf().getViewed() ? 1 : 0, trainingStatistic.getPdf().getViewDate()),
                        new StatisticItemDto(trainingStatistic.getLink().getViewed() ? 1 : 0, trainingStatistic.getLink().getViewDate()),
                        new StatisticItemDto(trainingStatistic.getHtml().getViewed() ? 1 : 0, trainingStatistic.getHtml().getViewDate()),
                        null

                );
                trainingStatisticUpdateDTOS.add(trainingStatisticUpdateDTO);
            }
        }
        return trainingStatisticUpdateDTOS;
    }

    /**
     * interactionListMap is keyed by material id. Every material in the list must have an entry,
     * even an empty list, because the looked-up list is iterated without a null check.
     */
    public List<MaterialStatisticDTO> materialStatisticToDto(List<MaterialStatistic> materialStatisticsList, Map<Integer, List<InteractionStatistic>> interactionListMap) {
        List<MaterialStatisticDTO> statDTOList = new ArrayList<>();
        for (MaterialStatistic m : materialStatisticsList) {
            // A missing key returns null here, and the loop below then fails on that null.
            List<InteractionStatistic> interactionList = interactionListMap.get(m.getId());
            List<InteractionStatisticDTO> interactionDTOList = new ArrayList<>();
            for (InteractionStatistic i : interactionList) {
                InteractionStatisticDTO interactionDTO = new InteractionStatisticDTO(i.getId(), i.getCompleted(),
                        i.getUserScores());
                interactionDTOList.add(interactionDTO);
            }
            MaterialStatisticDTO materialStatisticDTO = new MaterialStatisticDTO(m.getId(), m.getUserDuration(),
                    interactionDTOList);
            statDTOList.add(materialStatisticDTO);
        }
        return statDTOList;
    }

    /**
     * Each SCORM row becomes its id, the training timestamp looked up by that id, and its raw
     * data, in input order.
     */
    public List<ScormStatisticDto> scormStatisticToDto(List<ScormStatistic> scormStatisticList) {
        List<ScormStatisticDto> scormDTO = new ArrayList<>();
        long trainingId;
        for (ScormStatistic m : scormStatisticList) {
            trainingId = storage.getTrainingTimestamp(m.getId());
            ScormStatisticDto scormStatisticDto = new ScormStatisticDto(m.getId(), trainingId, m.getData());
            scormDTO.add(scormStatisticDto);
        }
        return scormDTO;
    }
}
