/*
 * Persists one section's statistic row, keyed by the section id and tied by a non-null foreign key
 * to its TrainingStatistic; MaterialStatistic rows point back to it in turn.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.learn.services.api.dto.training_statistic.SectionStatisticDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class SectionStatistic {
    @DatabaseField(id = true)
    var id: Int = 0

    /**
     * foreignAutoRefresh loads the parent TrainingStatistic when a row is read, and canBeNull
     * false requires the parent to be set before saving.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false, columnName = TRAINING_STATISTIC_ID)
    var trainingStatistic: TrainingStatistic? = null

    constructor(sectionStatisticDTO: SectionStatisticDTO, trainingStatistic: TrainingStatistic) {
        this.id = sectionStatisticDTO.id
        this.trainingStatistic = trainingStatistic
    }

    constructor()

    constructor(id: Int, trainingStatistic: TrainingStatistic) {
        this.id = id
        this.trainingStatistic = trainingStatistic
    }

    companion object {
        const val TRAINING_STATISTIC_ID = "TRAINING_STATISTIC_ID"
    }
}
