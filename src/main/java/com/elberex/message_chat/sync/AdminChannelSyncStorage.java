/*
 * Replaces the locally stored admin-channel messages with a freshly fetched list, converting each
 * DTO to an AdminChannelBean for AdminChannelProvider.
 */
package com.elberex.message_chat.sync;

import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.service.admin_channel.AdminChannelDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AdminChannelSyncStorage {

    private final AdminChannelProvider adminChannelProvider;

    @Inject
    public AdminChannelSyncStorage(AdminChannelProvider adminChannelProvider) {
        this.adminChannelProvider = adminChannelProvider;
    }

    void saveData(List<AdminChannelDto> response){
        try {
            // Deleting before inserting leaves only the latest response in the table. An
            // SQLException from either call is only printed, so the state handler carries on
            // unaware.
            adminChannelProvider.deleteAll();
            List<AdminChannelBean> list = new ArrayList<>();
            for (AdminChannelDto adminChannelDto: response) {
                 list.add(new AdminChannelBean(adminChannelDto));
            }
            adminChannelProvider.addList(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
