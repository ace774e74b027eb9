/*
 * Response bean whose first type parameter is a list of training statistic update DTOs; the second
 * type parameter is left as Object.
 */
package com.elberex.learn.services.api.requests_data.response;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;

import java.util.List;

public class TrainingStatisticResponse extends BaseElberexBean<List<TrainingStatisticUpdateDTO>, Object> {
}
