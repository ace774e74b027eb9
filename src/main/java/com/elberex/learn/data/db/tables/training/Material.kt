/*
 * Maps a training material to an ORMLite table row and exposes it to the video player through
 * VideoContent. The secondary constructor flattens a MaterialDTO into a TrainingVideo of SD and HD
 * URLs and a TrainingSize of their byte sizes. The getters read those two objects back and fall
 * back to an empty string or 0 when a quality is missing. compareTo sorts materials by their order
 * field.
 */
package com.elberex.learn.data.db.tables.training

import com.elberex.core.data.api.dto.training.MaterialDTO
import com.elberex.core.data.api.dto.training.TrainingSize
import com.elberex.learn.screens.base_video.VideoContent
import com.elberex.learn.services.api.dto.training.TrainingVideo
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class Material() : VideoContent, Comparable<Material> {

    companion object {
        const val COLUMN_NAME = "name"
        const val COLUMN_LAST_WATCH = "last_watch_moment"
        const val SECTION_ID = "SECTION_ID"
    }

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var name: String? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var video: TrainingVideo? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var materialSize: TrainingSize? = null

    @DatabaseField
    var order = 0

    @DatabaseField
    var durationMaterial = 0


    @DatabaseField(columnName = COLUMN_LAST_WATCH)
    var lastWatchMoment = 0

    /**
     * foreignAutoRefresh makes ORMLite load the whole Section whenever a Material is read, so the
     * section's fields and its training id are available; canBeNull rejects saving a Material that
     * has no section.
     */
    @DatabaseField(columnName = SECTION_ID, canBeNull = false,
            foreign = true, foreignAutoRefresh = true)
    var section: Section? = null

    constructor(materialDTO: MaterialDTO, section: Section) : this() {
        id = materialDTO.id
        name = materialDTO.name
        var sd: String? = null
        var hd: String? = null
        var sizeSd: Long = 0
        var sizeHd: Long = 0
        // A missing video or quality leaves its URL null and its size 0: for a DTO with only SD of
        // size 1200 this builds TrainingVideo(url, null) and TrainingSize(1200, 0), so
        // getContentHd and getSizeHd fall back to their defaults.
        if (materialDTO.video != null) {
            if (materialDTO.video?.sd != null) {
                sd = materialDTO.video?.sd?.url
                sizeSd = materialDTO.video?.sd?.size ?: 0
            }

            if (materialDTO.video?.hd != null) {
                hd = materialDTO.video?.hd?.url
                sizeHd = materialDTO.video?.hd?.size ?: 0
            }
        }


        video = TrainingVideo(sd, hd)
        materialSize = TrainingSize(sizeSd, sizeHd)
        order = materialDTO.order
        durationMaterial = materialDTO.duration
        lastWatchMoment = 0
        this.section = section
    }

    override fun getContent(): String = video?.sd ?: ""
    override fun setContent(value: String) {}
    override fun getTitle(): String? = this.name
    override fun getDuration(): Int = this.durationMaterial
    override fun getSize(): Long = materialSize?.sd ?: 0

    override fun getContentHd(): String = video?.hd ?: ""

    override fun getSizeHd(): Long = materialSize?.hd ?: 0

    /**
     * Sorts in ascending order; two materials with equal order compare as 0 whatever their ids.
     */
    override fun compareTo(other: Material): Int {
        return order.compareTo(other.order)
    }


}
