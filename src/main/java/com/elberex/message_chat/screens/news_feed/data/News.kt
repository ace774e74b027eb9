package com.elberex.message_chat.screens.news_feed.data

import com.elberex.core.data.api.PageBean

/**
 * One page of the news feed.
 */
class News(val news: List<NewsItem>, val meta: PageBean)
