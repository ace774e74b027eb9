/*
 * Wrapper around a list of admin channel message DTOs.
 */
package com.elberex.message_chat.service.admin_channel

class AdminChannelMessagesDto(
    val messages: List<AdminChannelDto>
)
