/*
 * Persists the time a user spent on one material, linked by a foreign key to its SectionStatistic,
 * which in turn links to a TrainingStatistic.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.learn.services.api.dto.training_statistic.MaterialStatisticDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class MaterialStatistic {
    @DatabaseField(id = true)
    var id: Int = 0

    /**
     * Because canBeNull is false, the section must be set before saving; foreignAutoRefresh loads
     * the whole section when this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false, columnName = SECTION_ID)
    var sectionStatistic: SectionStatistic? = null

    @DatabaseField
    var userDuration: Int = 0

    constructor(materialStatisticDTO: MaterialStatisticDTO, sectionStatistic: SectionStatistic) {
        this.id = materialStatisticDTO.id
        this.userDuration = materialStatisticDTO.userDuration
        this.sectionStatistic = sectionStatistic
    }

    constructor()

    constructor(id: Int, sectionStatistic: SectionStatistic) {
        this.id = id
        this.sectionStatistic = sectionStatistic
    }

    companion object {
        const val SECTION_ID = "SECTION_STATISTIC_ID"
    }
}
