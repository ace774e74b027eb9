/*
 * Gson maps the JSON key is_comments_enabled onto commentsEnabled.
 */
package com.elberex.message_chat.screens.news_feed.data

import com.google.gson.annotations.SerializedName

class NewsItemSettings(
        @SerializedName("is_comments_enabled")
        val commentsEnabled: Boolean
)
