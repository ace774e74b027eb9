/*
 * Persists a user's completion flag and score for one interaction. It is tied to a material
 * statistic by a plain integer column, materialStatistic_id, rather than a foreign field. Rows
 * come from a server DTO, or start zeroed for a given id and material.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.learn.services.api.dto.training_statistic.InteractionStatisticDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class InteractionStatistic {
    @DatabaseField(id = true)
    var id: Int = 0

    /**
     * Not declared foreign, so reading a row does not load the material statistic.
     */
    @DatabaseField(columnName = COLUMN_MATERIAL_ID)
    var materialId: Int = 0

    @DatabaseField(columnName = COLUMN_COMPLETED)
    var completed: Int = 0

    @DatabaseField
    var userScores: Int = 0

    constructor()

    constructor(interactionStatisticDTO: InteractionStatisticDTO, materialId: Int) {
        this.id = interactionStatisticDTO.id
        this.completed = interactionStatisticDTO.completed
        this.userScores = interactionStatisticDTO.userScores
        this.materialId = materialId
    }

    constructor(id: Int, materialId: Int) {
        this.id = id
        this.materialId = materialId
        this.completed = 0
        this.userScores = 0
    }

    companion object {
        const val COLUMN_MATERIAL_ID = "materialStatistic_id"
        const val COLUMN_COMPLETED = "completed"
    }
}
