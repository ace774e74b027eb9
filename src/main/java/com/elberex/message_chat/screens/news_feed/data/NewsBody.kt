package com.elberex.message_chat.screens.news_feed.data

/**
 * Content of a news item, as shown and as sent when a news item is created or edited.
 */
class NewsBody(val text: String?,
               val images: MutableList<UploadedFile>?,
               val survey: Survey?,
               val files: MutableList<UploadedFile>?,
               val settings: NewsItemSettings)
