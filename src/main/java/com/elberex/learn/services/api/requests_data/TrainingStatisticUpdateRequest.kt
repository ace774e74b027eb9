/*
 * Wraps an optional list of training statistic update entries, null until set.
 */
package com.elberex.learn.services.api.requests_data

import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO

class TrainingStatisticUpdateRequest {
    var success: List<TrainingStatisticUpdateDTO>? = null
}
