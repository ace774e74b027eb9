/*
 * Supplies the admin channel's message list, either fetched through the API service or read from
 * the local table, and flattens it into day headers and messages. A successful fetch replaces the
 * whole local table before the list is returned. It also clears the unseen marker for the messages
 * path, starts an admin-channel sync, and marks single messages read in storage.
 */
package com.elberex.message_chat.screens.admin_channel;

import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.service.admin_channel.MessagesApiService;
import com.elberex.message_chat.sync.AdminChannelSyncService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AdminChannelInteractor extends Interactor {
    /**
     * Seconds per day. Send dates are epoch seconds, so sendDate / DAY gives a whole-day index
     * used for grouping.
     */
    public static final int DAY = 60 * 60 * 24;
    public static final String MESSAGES_PATH = "messages";
    private final MessagesApiService apiService;
    private final IsNewService isNewService;
    private final AdminChannelProvider channelProvider;
    private final AdminChannelSyncService adminChannelSyncService;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());

    @Inject
    public AdminChannelInteractor(MessagesApiService apiService,
                                  IsNewService isNewService,
                                  AdminChannelProvider channelProvider,
                                  AdminChannelSyncService adminChannelSyncService) {
        this.apiService = apiService;
        this.isNewService = isNewService;
        this.channelProvider = channelProvider;
        this.adminChannelSyncService = adminChannelSyncService;
    }

    public Single<List<Object>> getMessages() {
        return apiService.requestForGetMessages()
                .map(adminChannelBeans -> {
                    // The table is emptied and refilled with copyRead copies. The returned list,
                    // however, is built from the server beans themselves, not the stored copies.
                    channelProvider.deleteAll();
                    List<AdminChannelBean> copies = new ArrayList<>(adminChannelBeans.size());
                    for (AdminChannelBean channelBean : adminChannelBeans) {
                        copies.add(channelBean.copyRead());
                    }
                    channelProvider.addList(copies);
                    return sortMessageByDate(adminChannelBeans);
                });
    }

    public List<Object> getMessagesLocal() {
        return sortMessageByDate(channelProvider.getList());
    }

    /**
     * Does not reorder anything. It walks the list in its given order and adds a header whenever a
     * message's day index differs from the previous one, e.g. day indexes 5, 5, 6 give [header 5,
     * m1, m2, header 6, m3].
     */
    public List<Object> sortMessageByDate(List<AdminChannelBean> messages) {
        List<Object> items = new ArrayList<>();
        long lastMessageDate = 0;
        for (int i = 0; i < messages.size(); i++) {
            AdminChannelBean currentBean = messages.get(i);
            long currentDate = currentBean.getSendDate() / DAY;
            if (lastMessageDate != currentDate) {
                items.add(getFormatDate(currentBean));
                lastMessageDate = currentDate;
            }
            items.add(currentBean);
        }
        return items;
    }

    public String getFormatDate(AdminChannelBean currentBean) {
        // Send dates are in seconds, hence the 1000L factor for the millisecond Date. The output
        // is the day plus the full month name in the default locale.
        return dateFormat.format(new Date(currentBean.getSendDate() * 1000L));
    }

    public void clearIsNew() {
        isNewService.send(MESSAGES_PATH, Collections.emptyList(), () -> {
        });
        adminChannelSyncService.sync(new EmptyUpdateListener());
    }

    public void saveAsRead(int messageId) {
        channelProvider.saveAsRead(messageId);
    }
}
