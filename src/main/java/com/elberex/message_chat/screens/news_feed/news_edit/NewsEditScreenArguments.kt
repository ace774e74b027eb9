package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.screens.ScreenArguments

/**
 * The news item to edit and its position in the feed, which the update event echoes back.
 */
class NewsEditScreenArguments(val itemId: Int, val position: Int) : ScreenArguments
