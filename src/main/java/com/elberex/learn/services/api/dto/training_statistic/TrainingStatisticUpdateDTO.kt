/*
 * Models one training's statistic record, which the suspend statistic calls return as a list. It
 * nests section and material statistics, an optional final test, and items for the pdf, link and
 * html formats.
 */
package com.elberex.learn.services.api.dto.training_statistic

import com.elberex.core.data.certificates.CertificateDto
import com.elberex.core.services.dto.StatisticItemDto
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO
import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields directly instead of calling this constructor, so a missing key leaves its
 * field null or zero whatever the declared type.
 */
class TrainingStatisticUpdateDTO(
    var id: Int, var timestamp: Long, var completed: Int,
    @field:SerializedName("start_time") var startTime: Long,
    @field:SerializedName("user_scores") var userScores: Int,
    @field:SerializedName("week_time") var weekTime: List<Int>,
    @field:SerializedName("day_time") var dayTime: List<Int>,
    var sections: List<SectionStatisticDTO>,
    @field:SerializedName("final_test") var finalTest: FinalTestStatisticDTO?,
    @field:SerializedName("pdf") var pdf: StatisticItemDto,
    @field:SerializedName("link") var link: StatisticItemDto,
    @field:SerializedName("html") var html: StatisticItemDto,
    val certificate: CertificateDto? = null,
)
