/*
 * Holds the mutable state of one news feed row: the values from the constructor plus flags worked
 * out from body. The flags are set in init and do not follow body by themselves. After body is
 * replaced, updateFields must be called again or the flags describe the old content. toggleLike
 * keeps the like count and the liked flag in step.
 */
package com.elberex.message_chat.screens.news_feed.adapter

import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.Owner

class NewsDisplayItem(val id: Int,
                      val owner: Owner,
                      var body: NewsBody,
                      var isExpanded: Boolean,
                      var isNew: Boolean,
                      val createdAt: Long,
                      val updatedAt: Long?,
                      val editedAt: Long?,
                      val views: Int,
                      var likes: Int,
                      var liked: Boolean,
                      val comments: Int,
                      var newComments: Int) {

    var hasImage = false
    var hasSurvey = false
    var hasDocument = false
    var hasText = false
    var isSurveyAnswered = false
    var progress = 0

    init {
        updateFields()
    }

    /**
     * Each has flag is true only for a non-null, non-empty value. For example, an empty images
     * list gives hasImage false.
     */
    fun updateFields() {
        this.hasImage = body.images != null && body.images!!.isNotEmpty()
        this.hasDocument = body.files != null && body.files!!.isNotEmpty()
        this.hasText = body.text != null && body.text!!.isNotEmpty()
        this.hasSurvey = body.survey != null
        // isSurveyAnswered is reassigned only when a survey exists, so if body loses its survey
        // the earlier value stays.
        if (hasSurvey)
            this.isSurveyAnswered = body.survey?.answers?.find { it.isChoosen } != null
    }

    /**
     * For example, likes 5 with liked false becomes 6 and true, and a second call returns to 5 and
     * false.
     */
    fun toggleLike() {
        if (liked) {
            likes--
        } else {
            likes++
        }
        liked = !liked
    }

}
