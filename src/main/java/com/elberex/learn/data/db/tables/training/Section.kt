/*
 * Stores a training section as an ORMLite row built from a SectionDTO. Its task strings go into
 * one serialized column, and only the number of materials is kept, not the materials themselves.
 */
package com.elberex.learn.data.db.tables.training

import com.elberex.core.data.api.dto.training.SectionDTO
import com.elberex.core.data.db.tables.training.Training
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class Section() : Serializable {

    companion object {
        const val COLUMN_TASKS = "tasks"
        const val COLUMN_NAME = "name"
        const val COLUMN_TRAINING = "training_id"
    }

    constructor(sectionDTO: SectionDTO, training: Training) : this() {
        this.id = sectionDTO.id
        this.name = sectionDTO.name
        this.tasks = ArrayList(sectionDTO.tasks)
        // A DTO whose materials are null stores a count of 0.
        this.materialsCount = sectionDTO.materials?.size ?: 0
        this.order = sectionDTO.order
        this.training = training
    }

    @DatabaseField(columnName = COLUMN_TASKS, dataType = DataType.SERIALIZABLE)
    var tasks = ArrayList<String>()

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField(columnName = COLUMN_NAME)
    var name: String? = null

    @DatabaseField
    var materialsCount: Int = 0

    @DatabaseField
    var order: Int = 0

    /**
     * Without foreignAutoRefresh, ORMLite fills in only the training's id when a Section is read;
     * canBeNull rejects saving a Section that has no training.
     */
    @DatabaseField(columnName = COLUMN_TRAINING, canBeNull = false, foreign = true)
    var training: Training? = null
}
