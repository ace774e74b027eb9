package com.elberex.message_chat.screens.news_feed.data

import com.elberex.core.events.AppEvent

/**
 *  Событие создания новости.
 */
class NewsCreateEvent: AppEvent()
