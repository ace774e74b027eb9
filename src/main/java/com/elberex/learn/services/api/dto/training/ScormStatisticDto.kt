package com.elberex.learn.services.api.dto.training

/**
 * SCORM state of one training: the statistic's timestamp and the package's data as raw JSON text.
 */
class ScormStatisticDto(val id: Int, val timestamp: Long, val data: String?)
