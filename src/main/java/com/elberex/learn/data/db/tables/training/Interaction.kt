/*
 * Maps one interactive step of a material, either a question or a video, to an ORMLite row, with
 * answer lists and video data stored as serialized blobs. The DTO constructor builds the video
 * URLs and sizes, fills the answer list that matches the type and copies the per-type score from
 * the training. Question screens then read those lists through the form methods, and the
 * VideoContent overrides expose the SD and HD URLs and sizes.
 */
package com.elberex.learn.data.db.tables.training

import com.elberex.core.data.api.dto.training.InteractionDTO
import com.elberex.core.data.api.dto.training.TrainingSize
import com.elberex.core.data.common.QuestionImage
import com.elberex.core.data.db.tables.training.Training
import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.learn.data.beans.DndQuestionItem
import com.elberex.learn.data.db.tables.final_test.Answer
import com.elberex.learn.screens.base_video.VideoContent
import com.elberex.learn.services.api.dto.training.TrainingVideo
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.LinkedList

@DatabaseTable
class Interaction : VideoContent {

    @DatabaseField(id = true)
    var id: Int = 0
    
    @DatabaseField
    var nameInteraction: String? = null
    
    @DatabaseField
    var type: String? = null
    
    @DatabaseField
    var required = false
    
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var video: TrainingVideo? = null
    
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var interactionSize: TrainingSize? = null

    @DatabaseField
    var timestamp: Int = 0

    @DatabaseField
    var durationInteraction: Int = 0

    /**
     * Foreign key to the owning material; it must not be null when saved and is reloaded
     * automatically when this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
    var material: Material? = null

    @DatabaseField
    var scores: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var answers = ArrayList<Answer>()

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var dndAnswers = ArrayList<DndAnswer>()

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var imageAnswers = ArrayList<ImageAnswer>()

    constructor()

    constructor(interactionDTO: InteractionDTO, material: Material, training: Training) {
        this.id = interactionDTO.id
        this.nameInteraction = interactionDTO.name
        this.type = interactionDTO.type
        this.required = interactionDTO.required == 1
        var url: String? = null
        var sdSize: Long = 0
        var hdSize: Long = 0
        // A URL and size are taken only when that variant exists. A missing variant leaves a null
        // URL and size 0, but video and interactionSize are still created.
        if(interactionDTO.video != null && interactionDTO.video?.sd != null) {
            url = interactionDTO.video?.sd?.url
            sdSize = interactionDTO.video?.sd?.size ?: 0
        }
        val urlHd = if (interactionDTO.video?.hd != null) {
            hdSize = interactionDTO.video?.hd?.size ?: 0
            interactionDTO.video?.hd?.url
        } else null

        this.video = TrainingVideo(url, urlHd)
        this.interactionSize = TrainingSize(sdSize, hdSize)
        this.timestamp = interactionDTO.timestamp
        this.durationInteraction = interactionDTO.duration
        this.material = material
        interactionDTO.answers?.forEach {
            // Answers are sorted by this.type, so video or unknown types add nothing. When the DTO
            // has no answers, scores stays 0; otherwise it is set once per answer, each time to
            // the same training value for the type.
            when (type) {
                TYPE_MCQ -> {
                    answers.add(Answer(0, it.mcqAnswer, it.correct))
                    this.scores = training.scoresMcq
                }
                TYPE_DND -> {
                    dndAnswers.add(DndAnswer(it.mcqAnswer, it.correct))
                    this.scores = training.scoresDnd
                }
                TYPE_IMAGE -> {
                    imageAnswers.add(ImageAnswer(it.imageAnswer ?: QuestionImage(), it.correct ?: ""))
                    this.scores = training.scoresMcq
                }
            }
        }
    }

    fun hasOneAnswer(): Boolean {
        // Counts only entries of answers whose correct equals 1, so flags 1,0,0 give true and
        // 1,1,0 give false. Drag-and-drop interactions throw instead.
        if (type == TYPE_DND) throw IllegalStateException("tu dibil")
        var count = 0
        answers.forEach { if (it.correct == 1) count++ }
        return count == 1
    }

    fun formMcqOptions(): LinkedList<McqOptionItem> {
        val list = LinkedList<McqOptionItem>()
        answers.forEach {
            list.add(
                McqOptionItem(
                    null, it.answer, it.correct == 1, it.id, false
                )
            )
        }
        return list
    }

    fun formDndOptions(): LinkedList<DndQuestionItem> {
        val list = LinkedList<DndQuestionItem>()
        dndAnswers.forEach {
            list.add(
                DndQuestionItem(it.answer, it.correct, "")
            )
        }
        return list
    }

    /**
     * Two interactions are equal when their ids match, whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Interaction) other.id == this.id else false
    }

    /**
     * Returns the SD URL, or an empty string when there is no video or no SD URL; getContentHd
     * does the same for HD.
     */
    override fun getContent(): String {
        video?.let {
            return it.sd?: ""
        }?: return ""
    }

    override fun getContentHd(): String {
        video?.let {
            return it.hd?: ""
        }?: return ""
    }

    override fun setContent(content: String) {

    }

    override fun getDuration(): Int {
        return 0
    }

    override fun getTitle(): String? {
        return this.nameInteraction
    }

    fun getName(): String {
        return this.nameInteraction?: ""
    }

    /**
     * A null interactionSize gives 0, as does a variant the DTO constructor found missing.
     */
    override fun getSize(): Long {
        return interactionSize?.run { this.sd }?: 0
    }

    override fun getSizeHd(): Long {
        return interactionSize?.run { this.hd }?: 0
    }

    companion object {
        const val TYPE_MCQ = "mcq"
        const val TYPE_DND = "drag&drop"
        const val TYPE_VIDEO = "video"
        const val TYPE_IMAGE = "select-image"

    }
}
