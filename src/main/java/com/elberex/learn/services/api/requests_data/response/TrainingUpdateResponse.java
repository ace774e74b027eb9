package com.elberex.learn.services.api.requests_data.response;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesUpdateDTO;

/**
 * When each category and training last changed.
 */
public class TrainingUpdateResponse extends BaseElberexBean<TrainingsAndCategoriesUpdateDTO, Object> {
}
