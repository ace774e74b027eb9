/*
 * Defines how the messages module behaves in the app: its id, how start-up arguments reach the
 * router, how data sync and the unread count are obtained, and how stored data is wiped. Services
 * are fetched from the assembly at call time rather than held in fields. AdminChannelSyncService
 * handles sync, AdminChannelProvider the unread count and deletion, and ContactUsStore and
 * AppIconBadgeManager are also used. A DataDrop event, heard through the listener added here,
 * clears the module's stored data.
 */
package com.elberex.message_chat;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.AppIconBadgeManager;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.message_chat.data.ContactUsStore;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.sync.AdminChannelSyncService;
import com.elberex.screens.assembly.Assembly;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public abstract class MessagesModule extends ElberexModule<MessagesChatAndroidRouter, MessagesModuleArguments> implements ModuleSynchronizable {

    public static final int MODULE_ID = 43792;

    public static final int ADMIN_TAB = 1;
    public static final int NOTIFICATION_ADMIN = -19943112;
    public static final String LINK_REMINDERS = "reminders";
    public static final String NOTIFICATION_FIELD_FROM = "from";


    public MessagesModule(MessagesChatAndroidRouter router,
                          Assembly assembly,
                          AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void beforeStart() {
        // Arguments are routed only after the base start-up, and only when present; with none, the
        // router is not called.
        super.beforeStart();
        MessagesModuleArguments arguments = getArguments();
        if (arguments != null) {
            getRouter().handleModuleArguments(arguments);
        }
    }
    /**
     * Данные для предварительной загрузки
     */
    @Override
    public List<? extends Downloadable> getDataForPreload() {
        return Collections.emptyList();
    }
    /**
     * Вызывает {@link AdminChannelSyncService#sync(UpdateListener)}
     */
    @Override
    public void syncData(final UpdateListener updateListener) {
        // The wrapper passes both callbacks through unchanged, and additionally prints an error's
        // stack trace before forwarding it.
        assembly.getInstance(AdminChannelSyncService.class)
                .sync(new UpdateListener() {
                    @Override
                    public void onEndUpdate() {
                        updateListener.onEndUpdate();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        updateListener.onError(e);
                    }
                });

    }

    @Override
    public void build() {
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // The same unread count is pushed to the app icon badge and returned, so the badge follows
        // each recalculation.
        int count = assembly.getInstance(AdminChannelProvider.class).getUnreadCount();
        assembly.getInstance(AppIconBadgeManager.class).setCount(count);
        return count;
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // The base class's listeners are kept, and the DataDrop handler is appended to the
        // returned list.
        List<AppEventListener> eventListeners = super.getModuleEventListener();
        eventListeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                if (event instanceof CoreEvents.DataDrop) {
                    dropData();
                }
            }
        });
        return eventListeners;
    }

    public void dropData() {
        try {
            assembly.getInstance(ContactUsStore.class).clearLastMessage();
            // Both calls share one try block, so if clearing the last contact-us message throws
            // SQLException, the channel data is not deleted; the exception is only printed.
            assembly.getInstance(AdminChannelProvider.class).deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
