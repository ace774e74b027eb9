/*
 * Stores one training's progress as an ORMLite row keyed by the training id, with time lists, view
 * records and the certificate saved as serialized blobs. The DTO constructor turns a server update
 * into a row: it makes numeric viewed flags into booleans, rebuilds the certificate and fills
 * empty time lists with zero buckets.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.core.data.Certificate
import com.elberex.core.data.CertificateCategory
import com.elberex.core.services.dto.StatisticItem
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable
class TrainingStatistic : Serializable {

    @DatabaseField(id = true)
    var id: Int = 0

    // Only the first non-zero start time is kept
    @DatabaseField
    var startTime: Long = 0L
        set(value) {
            // Assigning zero while the field is still zero keeps it at zero, so a later non-zero
            // value can still be stored. Once the field is non-zero, every later assignment is
            // ignored.
            if (field == 0L) {
                field = value
            }
        }
    @DatabaseField
    var completed: Int = 0

    @DatabaseField (dataType = DataType.SERIALIZABLE)
    var weekTime = ArrayList<Int>()
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    var dayTime = ArrayList<Int>()

    @DatabaseField (dataType = DataType.SERIALIZABLE)
    var pdf = StatisticItem()
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    var link = StatisticItem()
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    var html = StatisticItem()

    @DatabaseField
    var userScores = 0
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    var certificate: Certificate? = null
    @DatabaseField
    var timestamp = 0L

    @DatabaseField
    var changed = false

    constructor()

    constructor(id: Int) {
        this.id = id
    }

    constructor(trainingStatisticUpdateDTO: TrainingStatisticUpdateDTO) {
        this.id = trainingStatisticUpdateDTO.id
        this.timestamp = trainingStatisticUpdateDTO.timestamp
        this.completed = trainingStatisticUpdateDTO.completed
        // A missing link, pdf or html record becomes an unviewed item with view date 0, and only a
        // viewed value of exactly 1 counts as viewed.
        this.link = StatisticItem(trainingStatisticUpdateDTO.link?.viewed == 1,trainingStatisticUpdateDTO.link?.viewDate ?: 0L)
        this.pdf = StatisticItem(trainingStatisticUpdateDTO.pdf?.viewed == 1,trainingStatisticUpdateDTO.pdf?.viewDate ?: 0L)
        this.html = StatisticItem(trainingStatisticUpdateDTO.html?.viewed == 1,trainingStatisticUpdateDTO.html?.viewDate ?: 0L)
        this.startTime = trainingStatisticUpdateDTO.startTime
        this.userScores = trainingStatisticUpdateDTO.userScores
        // A null certificate stays null. Otherwise its date is multiplied by 1000, so 1700 is
        // stored as 1700000, and a missing name or url becomes an empty string.
        certificate = trainingStatisticUpdateDTO.certificate?.run {
            Certificate(
                id,
                order,
                name ?: "",
                date * 1000,
                url ?: "",
                CertificateCategory.TESTS
            )
        }

        // A null or empty list becomes seven zero buckets for weekTime and four for dayTime, while
        // a non-empty list is copied as given.
        weekTime = if (trainingStatisticUpdateDTO.weekTime.isNullOrEmpty()) {
            val list = ArrayList<Int>()
            for (i in 0..6) {
                list.add(0)
            }
            list
        } else {

            ArrayList(trainingStatisticUpdateDTO.weekTime)
        }

        dayTime = if (trainingStatisticUpdateDTO.dayTime.isNullOrEmpty()){
            val list = ArrayList<Int>()
            for (i in 0..3) {
                list.add(0)
            }
            list
        } else {

            ArrayList(trainingStatisticUpdateDTO.dayTime)
        }
    }
    }
