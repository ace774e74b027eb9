package com.elberex.message_chat.service.admin_channel;

import com.elberex.core.data.api.BaseElberexBean;

/**
 *
 * Ответ со списком сообщений.
 *
 */
public class AdminChannelResponse extends BaseElberexBean<AdminChannelMessagesDto, Object> {
}
