/*
 * ORMLite table access for DatabaseQueueDownloadable rows keyed by Key, created from a
 * DaoProvider.
 */
package com.elberex.downloadable;

import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

public class DownloadsDao extends DaoExtender<Key, DatabaseQueueDownloadable> {

    public DownloadsDao(DaoProvider provider) throws SQLException {
        super(provider, DatabaseQueueDownloadable.class);
    }

    public void delete(DatabaseQueueDownloadable downloadable) {
        try {
            dao.delete(downloadable);
        } catch (SQLException e) {
            // An SQLException on delete is printed and not rethrown, so callers get no signal that
            // the row remained.
            e.printStackTrace();
        }
    }
}
