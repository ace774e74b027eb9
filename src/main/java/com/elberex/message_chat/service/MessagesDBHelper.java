/*
 * Configures the "commonmessages" database for the messages module at schema version 7, passing
 * null as the third constructor argument, and registers AdminChannelBean as its only table through
 * getTables.
 */
package com.elberex.message_chat.service;

import android.content.Context;

import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.objectstore.AndroidDaoProvider;

import javax.inject.Inject;

/**
 * Предоставляет хелпер для ДБ модуля сообщений, содержит таблицу сообщений администрирования.
 *
 */
public class MessagesDBHelper extends AndroidDaoProvider {

    @Inject
    public MessagesDBHelper(Context context) {
        super(context, "commonmessages", null, 7);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class[]{
                AdminChannelBean.class
        };
    }
}
