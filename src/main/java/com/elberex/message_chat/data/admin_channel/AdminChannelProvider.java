/*
 * Reads and updates the is_new flag of locally stored admin-channel messages through the DAO that
 * the @MessagesDao-qualified provider supplies.
 */
package com.elberex.message_chat.data.admin_channel;

import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AdminChannelProvider extends DaoExtender<Integer,AdminChannelBean> {

    @Inject
    public AdminChannelProvider(@MessagesDao DaoProvider factory) throws SQLException {
        super(factory, AdminChannelBean.class);
    }

    /**
     * Counts rows whose is_new equals 1. A SQLException is printed and returned as 0, so a failure
     * looks the same as having no unread messages.
     */
    public int getUnreadCount() {
        try {
            return (int) getDao().queryBuilder()
                    .selectColumns("is_new")
                    .where()
                    .eq("is_new",1)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void saveAsRead(int id) {
        try {
            // Sets is_new to 0 only on the row with this id. An unknown id updates nothing, and
            // errors are printed, not thrown.
            UpdateBuilder<AdminChannelBean, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue("is_new", 0);
            updateBuilder.where().idEq(id);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
