/*
 * Groups material statistics under a section id, read-only once constructed.
 */
package com.elberex.learn.services.api.dto.training_statistic

class SectionStatisticDTO(val id: Int, val materials: List<MaterialStatisticDTO>)
