/*
 * Holds one comment for the adapter, plus a mutable flag about the previous comment's author.
 */
package com.elberex.message_chat.screens.news_feed.comments.adapter

import com.elberex.message_chat.screens.news_feed.data.Owner

class CommentItem(val id: Int, val author: Owner, val message: String, val time: Long, var isPreviosCommentFromSameAuthor: Boolean)
