/*
 * Gson maps the feed's snake_case keys onto this item through SerializedName. The optional
 * updatedAt and editedAt stay null when the JSON lacks them.
 */
package com.elberex.message_chat.screens.news_feed.data

import com.google.gson.annotations.SerializedName

/**
 * A news item of the feed; times are in seconds.
 */
class NewsItem(val id: Int,
               val owner: Owner,
               val body: NewsBody,
               @SerializedName("is_new") private val new: Boolean,
               @SerializedName("created_at") val createdAt: Long,
               @SerializedName("updated_at") val updatedAt: Long?,
               @SerializedName("edited_at") val editedAt: Long?,
               val views: Int,
               val likes: Int,
               @SerializedName("is_liked") private val liked: Boolean,
               val comments: Int,
               @SerializedName("new_comments") val newComments: Int) {

    /**
     * The flag fields are private, so callers read them only through isNew and isLiked.
     */
    fun isNew(): Boolean = new

    fun isLiked(): Boolean = liked
}
