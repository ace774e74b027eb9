/*
 * Carries the news item id, its position in the feed and a new-comments flag into the comments
 * screen.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class NewsCommentsAgruments @Inject constructor(
    val newsId: Int,
    val position: Int,
    val hasNewComments: Boolean
) : ScreenArguments
