package com.elberex.learn.services.api.requests_data.response;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateSuccessDTO;

import java.util.List;

/**
 * Answer to sending training statistics: one entry per training sent.
 */
public class TrainingStatisticUpdateResponse extends BaseElberexBean<List<TrainingStatisticUpdateSuccessDTO>, Object> {
}
