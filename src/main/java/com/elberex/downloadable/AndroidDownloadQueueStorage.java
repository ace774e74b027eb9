/*
 * Stores queue entries in a DAO-backed database table. Each added item is wrapped in a
 * DatabaseQueueDownloadable that carries the key's order, and lookups compare keys while ignoring
 * order.
 */
package com.elberex.downloadable;

import java.util.List;

public class AndroidDownloadQueueStorage implements DownloadQueueStorage {
    private DownloadsDao dao;

    public AndroidDownloadQueueStorage(DownloadsDao dao) {
        this.dao = dao;
    }

    @Override
    public List<? extends QueueDownloadable> getAll() {
        return dao.getList();
    }

    @Override
    public void add(Key key, QueueDownloadable item) {
        // The wrapper copies the item and builds its own key from the given order, so the stored
        // key differs from the passed key only in order.
        DatabaseQueueDownloadable databaseQueueDownloadable = new DatabaseQueueDownloadable(item, key.order);
        dao.addObject(databaseQueueDownloadable);
    }

    @Override
    public void remove(Key key) {
        DatabaseQueueDownloadable foundItem = null;
        // Scans every row and keeps the last row that matches, then deletes that one row.
        for (DatabaseQueueDownloadable  item : dao.getList()) {
            if (item.key.equalsIgnoreOrder(key)) {
                foundItem = item;
            }
        }
        if (foundItem != null) {
            dao.delete(foundItem);
        }
    }

    @Override
    public int orderOf(Key key) {
        for (DatabaseQueueDownloadable  item : dao.getList()) {
            if (item.key.equalsIgnoreOrder(key)) {
                // Returns the stored order of the first matching row.
                return item.key.order;
            }
        }
        // -1 means no row has this key; DownloadQueue relies on this to skip duplicates.
        return -1;
    }
}
