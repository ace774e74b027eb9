package com.elberex.message_chat.screens.news_feed.data

import android.content.Context
import com.elberex.core.events.AndroidAppEventBus
import com.elberex.core.events.AppEvent
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bus of its own for the news screens, so the feed hears of edits and comments made on the
 * screens above it. One instance is shared by every screen.
 */
@Singleton
class NewsEventBus @Inject constructor(context: Context) : AndroidAppEventBus(context)

/**
 * itemPosition is the row in the feed when the edit screen opened, so the feed can refresh that
 * row.
 */
class NewsUpdatedEvent(val itemId: Int, val itemPosition: Int) : AppEvent()

class NewsCommentsChanged(val itemId: Int, val itemPosition: Int) : AppEvent()

class NewsCommentsReaded(val position: Int) : AppEvent()
