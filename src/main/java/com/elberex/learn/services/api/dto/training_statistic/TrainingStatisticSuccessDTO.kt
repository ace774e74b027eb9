/*
 * Holds only a timestamp, which stays 0 when the JSON lacks it.
 */
package com.elberex.learn.services.api.dto.training_statistic

class TrainingStatisticSuccessDTO {
    var timestamp = 0
}
