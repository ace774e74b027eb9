/*
 * Holds one discover video as an ORMLite table row that also acts as player content. The secondary
 * constructor turns a network DiscoverDTO into a row. It converts the integer flags into booleans
 * and the nested video DTO into a DiscoverVideoBean. The VideoContent getters then read the SD and
 * HD urls and the HD size from that nested bean, falling back to empty strings or zero when it is
 * absent.
 */
package com.elberex.discover.data.beans

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.elberex.discover.data.dto.get.DiscoverDTO
import com.elberex.learn.screens.base_video.VideoContent
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * The no-argument primary constructor lets ORMLite create an empty row before it fills the
 * columns.
 */
@DatabaseTable
class DiscoverBean() : Serializable, VideoContent {

    @ValidationRule(canBeDefault = false)
    @DatabaseField(columnName = "id", id = true)
    var id = Values.DEFAULT_INT


    @ValidationRule(canBeDefault = false)
    @DatabaseField(columnName = "category_id")
    var categoryId = Values.DEFAULT_INT


    @ValidationRule(canBeDefault = false)
    @DatabaseField(columnName = "duration")
    var durationDiscover = Values.DEFAULT_INT


    @ValidationRule(canBeNull = false)
    @DatabaseField(columnName = COLUMN_NAME)
    var name: String? = null


    @ValidationRule(canBeNull = false)
    @DatabaseField(columnName = "order")
    var order: Int = 0


    @DatabaseField(columnName = "image", dataType = DataType.SERIALIZABLE)
    var image: Image? = null


    @ValidationRule(canBeNull = false)
    @DatabaseField(columnName = "video", dataType = DataType.SERIALIZABLE)
    var video: DiscoverVideoBean? = null

    @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
    var tags: ArrayList<String>? = null

    @DatabaseField(columnName = "likes")
    var likes = 0

    @DatabaseField(columnName = "views")
    var views = 0

    @DatabaseField(columnName = IS_NEW)
    var isNew = false

    @DatabaseField(columnName = "is_viewed")
    var isViewed = false


    /**
     * Starts equal to isViewed in the DTO constructor, so an item the server already reports as
     * viewed counts as sent.
     */
    @DatabaseField(columnName = "viewWasSent")
    var viewWasSent = false

    @DatabaseField(columnName = "is_liked")
    var isLiked = false

    @DatabaseField(columnName = "update_at")
    var updateAt: Long = 0

    @DatabaseField(columnName = IS_CHANGED)
    var isChanged: Boolean = false


    /**
     * Any local edit marker is cleared, because a row built from server data starts unchanged.
     */
    constructor(dDto: DiscoverDTO) : this() {
        id = dDto.id
        categoryId = dDto.categoryId
        name = dDto.name
        order = dDto.order
        image = dDto.image
        // A missing video DTO becomes an empty one, so after this constructor video is never null
        // and its urls are empty strings with zero sizes.
        video = DiscoverVideoBean(dDto.video ?: DiscoverDTO.Video())
        durationDiscover = dDto.duration
        tags = dDto.tags
        likes = dDto.likes
        views = dDto.views
        // Flags arrive as integers and any positive value means true, e.g. 1 gives true while 0 or
        // -1 give false.
        isNew = dDto.isNew > 0
        isViewed = dDto.isViewed > 0
        viewWasSent = isViewed
        isLiked = dDto.isLiked > 0
        updateAt = dDto.updateAt
        isChanged = false
    }


    /**
     * Falls back to an empty string when video is null, as in a row made with the no-argument
     * constructor.
     */
    override fun getContent() = video?.sd ?: ""
    override fun getTitle(): String? = name

    override fun getDuration(): Int {
        return durationDiscover
    }

    /**
     * Always 0, even though DiscoverVideoBean keeps sdSize.
     */
    override fun getSize(): Long {
        return 0
    }

    override fun getContentHd() = video?.hd ?: ""
    override fun getSizeHd(): Long = video?.hdSize ?: 0

    // Content is taken from the video bean, so setting it has no effect.
    override fun setContent(content: String) {
    }


    /**
     * Column names are shared as constants so queries can use the same strings as the field
     * annotations.
     */
    companion object {
        const val COLUMN_NAME = "name"
        const val IS_CHANGED = "is_changed"
        const val IS_NEW = "is_new"
    }

    /**
     * A flattened copy of the video DTO, stored in the video column through Java serialization.
     * Each url defaults to an empty string and each size to 0 when its ApiFile is missing.
     */
    class DiscoverVideoBean : Serializable {
        val hd: String
        val hdSize: Long
        val sd: String
        val sdSize: Long

        constructor() {
            hd = ""
            hdSize = 0
            sd = ""
            sdSize = 0
        }

        constructor(bean: DiscoverDTO.Video) {
            hd = bean.hd?.url ?: ""
            hdSize = bean.hd?.size ?: 0
            sd = bean.sd?.url ?: ""
            sdSize = bean.sd?.size ?: 0
        }

    }
}
