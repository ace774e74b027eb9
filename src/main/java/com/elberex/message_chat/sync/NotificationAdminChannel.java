package com.elberex.message_chat.sync;

/**
 * Shows and clears the system notifications of admin channel messages.
 */
public interface NotificationAdminChannel {

    void showNotificationAdminChannel(int id, String from, int identifierMap, String type, String message, String data);

    /**
     * Clears the notification shown under the same identifierMap.
     */
    void clear(int identifierMap);
}
