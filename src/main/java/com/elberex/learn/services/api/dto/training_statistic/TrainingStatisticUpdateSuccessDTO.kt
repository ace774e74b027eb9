package com.elberex.learn.services.api.dto.training_statistic

/**
 * The server's verdict on one sent training statistic: the new timestamp on success, else an
 * error.
 */
class TrainingStatisticUpdateSuccessDTO(val id: Int, val success: TrainingStatisticSuccessDTO?, val error: Any?)
