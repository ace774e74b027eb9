package com.elberex.learn.services.api.requests_data.response;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesDTO;

/**
 * The categories and trainings asked for by id.
 */
public class TrainingAndCategoriesResponse extends BaseElberexBean<TrainingsAndCategoriesDTO, Object> {
}
