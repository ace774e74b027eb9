package com.elberex.message_chat.data;

import com.elberex.core.events.AppEvent;

/**
 * Events of the messages module.
 */
public class MessagesEvents {

    /**
     * The admin channel screen is open, so its messages need no notification.
     */
    public static class OpenNotificationAdminChannel extends AppEvent {
    }
}
