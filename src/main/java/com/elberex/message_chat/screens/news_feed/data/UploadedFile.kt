package com.elberex.message_chat.screens.news_feed.data

/**
 * An image or document of a news item: its url (a local path before upload) and size in bytes.
 */
class UploadedFile(var url: String, var size: Long)
