/*
 * Supplies the Android-specific bindings for the messages module by extending MessagesModule with
 * a dependency container whose @Provides methods the assembly resolves. It binds the admin-channel
 * sync API to a MessagesApiService built from the base URL, OkHttp client and event bus. It binds
 * the @MessagesDao DaoProvider to a MessagesDBHelper over the app context, and
 * NotificationAdminChannel to NotificationAdminChannelImpl.
 */
package com.elberex.message_chat;

import android.content.Context;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.feather.Provides;
import com.elberex.message_chat.data.admin_channel.MessagesDao;
import com.elberex.message_chat.service.MessagesDBHelper;
import com.elberex.message_chat.service.admin_channel.MessagesApiService;
import com.elberex.message_chat.sync.AdminChannelSyncRetrofitApiInterface;
import com.elberex.message_chat.sync.NotificationAdminChannel;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public class MessagesAndroidModule extends MessagesModule {

    public MessagesAndroidModule(MessagesChatAndroidRouter chatRouter, Assembly assembly, AppEventBus eventBus) {
        super(chatRouter, assembly, eventBus);
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
            @Provides
            AdminChannelSyncRetrofitApiInterface providerSyncRetrofitApi(@BaseUrl String baseUrl,
                                                                         OkHttpClient okHttpClient, AppEventBus appEventBus) {
                return new MessagesApiService(baseUrl, okHttpClient, appEventBus);
            }

            @Provides
            @MessagesDao @Singleton
            DaoProvider provideDaoProvider(@AppContext Context context) {
                // @Singleton keeps one database helper behind the module's DAOs across requests.
                return new MessagesDBHelper(context);
            }

            @Provides
            public NotificationAdminChannel notificationAdminChannel(NotificationAdminChannelImpl notificationAdminChannelService) {
                return notificationAdminChannelService;
            }

        };
    }
}
