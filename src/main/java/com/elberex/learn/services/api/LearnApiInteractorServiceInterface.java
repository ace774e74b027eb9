/*
 * Declares the learn server calls as Retrofit Call objects, which send nothing until the caller
 * executes or enqueues them. The calls fetch trainings, categories, updates and statistics, some
 * narrowed to given ids, and upload final test, training and SCORM statistics as lists of DTOs.
 * getUpdatesById takes both update ids and removed ids. The two SCORM statistic fetches return a
 * generic bean wrapping a list of statistic DTOs rather than a dedicated response class.
 */
package com.elberex.learn.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.ScormStatisticUpdateResponse;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;
import com.elberex.learn.services.api.requests_data.response.FinalTestStatisticUpdateResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingAndCategoriesResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingCategoriesResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticUpdateResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingUpdateResponse;

import java.util.List;

import retrofit2.Call;

public interface LearnApiInteractorServiceInterface {
    Call<TrainingUpdateResponse> getUpdates();
    Call<TrainingCategoriesResponse> getAllTrainings();
    Call<TrainingStatisticResponse> getTrainingsStatistic();
    Call<FinalTestStatisticUpdateResponse> sendFinalTestStatistic(List<FinalTestStatisticDTO> finalTestStatistic);
    Call<TrainingStatisticUpdateResponse> sendTrainingStatistic(List<TrainingStatisticUpdateDTO> trainingStatistic);
    Call<ScormStatisticUpdateResponse> sendScormStatistic(List<ScormStatisticDto> scormStatistic);
    Call<TrainingStatisticResponse> getTrainingsStatisticById(List<Integer> ids);
    Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormStatisticById(List<Integer> ids);
    Call<TrainingAndCategoriesResponse> getUpdatesById(List<Integer> updatesId, List<Integer> removedIds);
    Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormsStatistic();
}
