/*
 * Holds shared download state: a pause flag, the list of downloadables in progress, and those
 * marked for deletion while running. Membership is tested with Key.of(...).equalsIgnoreOrder, not
 * equals, so distinct objects with matching keys count as the same entry. The list helpers and the
 * current-list changes lock on this object.
 */
package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.Key;

import java.util.ArrayList;
import java.util.List;

class FileStorageHandlerState {
    /**
     * Starts false here; RealFileStorageHandler sets it to true in its constructor.
     */
    private boolean isPaused;

    private List<Downloadable> current = new ArrayList<>();
    private List<Downloadable> deleted = new ArrayList<>();

    boolean isPaused() {
        return isPaused;
    }

    void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /**
     * Returns the live list itself, so callers see, and share, every later change.
     */
    List<Downloadable> getCurrent() {
        return current;
    }

    boolean isCurrentlyDownloading(Downloadable downloadable) {
        return isDownloadableInList(downloadable, current);
    }

    synchronized void addToCurrent(Downloadable downloadable) {
        current.add(downloadable);
    }

    synchronized void removeFromCurrent(Downloadable downloadable) {
        removeFromList(downloadable, current);
    }

    /**
     * There is no duplicate check, so marking an item twice adds two entries, and
     * removeFromDeleted takes out only one.
     */
    void addDeletedDownloadable(Downloadable downloadable) {
        deleted.add(downloadable);
    }

    boolean isDeleted(Downloadable downloadable) {
        return isDownloadableInList(downloadable, deleted);
    }

    void removeFromDeleted(Downloadable downloadable) {
        removeFromList(downloadable, deleted);
    }

    /**
     * Linear scan comparing keys, so the cost grows with the list length.
     */
    private synchronized boolean isDownloadableInList(Downloadable downloadable, List<Downloadable> list) {
        for (int index = 0; index < list.size(); index++) {
            if (Key.of(list.get(index)).equalsIgnoreOrder(Key.of(downloadable))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes only the first matching entry and stops.
     */
    private synchronized void removeFromList(Downloadable downloadable, List<Downloadable> list) {
        for (int index = 0; index < list.size(); index++) {
            if (Key.of(list.get(index)).equalsIgnoreOrder(Key.of(downloadable))) {
                list.remove(index);
                return;
            }
        }
    }
}
