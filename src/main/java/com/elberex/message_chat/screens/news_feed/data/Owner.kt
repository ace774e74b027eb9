/*
 * Owner data: numeric id, display name and avatar image.
 */
package com.elberex.message_chat.screens.news_feed.data

import com.elberex.core.data.api.Image

class Owner(
        val id: Int,
        val name: String,
        val avatar: Image
)
