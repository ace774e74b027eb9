package com.elberex.learn.services.api.dto

import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticSuccessDTO

/**
 * The server's verdict on one sent SCORM statistic: the new timestamp on success, else an error.
 */
class ScormUpdateStatisticResponseDto(val id: Int, val success: TrainingStatisticSuccessDTO?, val error: Any?)
