package com.elberex.message_chat.screens.news_feed.data

import com.google.gson.annotations.SerializedName

/**
 * A comment on a news item; createdAt is in seconds.
 */
class Comment(val id: Int, val owner: Owner, val body: CommentBody,
              @SerializedName("created_at") val createdAt: Long)

class CommentBody(val message: String)

/**
 * One page of a news item's comments.
 */
class CommentsBean(val comments: List<Comment>, val meta: CommentsMeta)

/**
 * The count of pages and the total count of comments, mapped from snake_case keys.
 */
class CommentsMeta(@SerializedName("pages_count") val pagesCount: Int,
                   @SerializedName("total_count") val totalCount: Int)
