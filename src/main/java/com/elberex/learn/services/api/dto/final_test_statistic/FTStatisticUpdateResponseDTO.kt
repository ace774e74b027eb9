package com.elberex.learn.services.api.dto.final_test_statistic

import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticSuccessDTO

/**
 * The server's verdict on one sent final test statistic: the new timestamp on success, else an
 * error.
 */
class FTStatisticUpdateResponseDTO(val id: Int, val success: TrainingStatisticSuccessDTO?, val error: Any?)
