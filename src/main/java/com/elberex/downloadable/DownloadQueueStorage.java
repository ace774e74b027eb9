/*
 * Defines how queue entries are saved between sessions. orderOf returns -1 when a key is missing.
 */
package com.elberex.downloadable;

import java.util.List;

public interface DownloadQueueStorage {

    List<? extends QueueDownloadable> getAll();
    void add(Key key, QueueDownloadable item);
    void remove(Key key);
    int orderOf(Key key);
}
