/*
 * Runs downloads one at a time in order. A FIFO of queue entries is kept in memory and mirrored to
 * a DownloadQueueStorage, and the head of the queue is the current download, handed to a
 * FileStorageHandler. The handler always gets a DownloadQueueProgressListener first, followed by
 * external listeners. Completion triggers itemCompleted, which removes the head and starts the
 * next entry, while an error pauses the handler. Saved entries are reloaded when the queue is
 * constructed, but nothing downloads until start is called.
 */
package com.elberex.downloadable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DownloadQueue {
    
    /**
     * Order of this list is download order; peek gives the current item.
     */
    private final Queue<QueueDownloadable> downloadQueue = new LinkedList<>();
    private final FileStorageHandler fileStorageHandler;
    private final List<ProgressListener> progressListeners;
    private final DownloadQueueStorage itemsStorage;

    public DownloadQueue(DownloadQueueStorage itemsStorage, FileStorageHandler fileStorageHandler) {
        this.itemsStorage = itemsStorage;
        this.fileStorageHandler = fileStorageHandler;
        this.progressListeners = new ArrayList<>();
        // Listeners are set before the reload, so the handler can already report to the queue when
        // reloadDataFromStorage registers the head.
        this.fileStorageHandler.setListeners(getListenersWithQueueListener());
        reloadDataFromStorage();
    }

    public void addDownload(Downloadable downloadable) {
        // The in-memory order is the queue size before adding; for example, an empty queue gives
        // order 0.
        QueueDownloadable queueDownloadable = createQueueDownloadable(downloadable, downloadQueue.size());
        // Storage decides duplicates. An item already saved, matched while ignoring order, is not
        // added again.
        if (itemsStorage.orderOf(Key.of(downloadable)) == -1) {
            downloadQueue.add(queueDownloadable);
            // Storage gets the size after adding, so it is one more than the in-memory order; for
            // example, the first item is 0 in memory and 1 in storage.
            itemsStorage.add(Key.of(downloadable, downloadQueue.size()), queueDownloadable);
        }
    }

    public void start() {
        // Does nothing when the queue is empty. Otherwise external listeners hear onStart before
        // the handler begins downloading the head.
        if (getCurrentItem() != null) {
            Downloadable downloadable = getCurrentItem().getOriginalDownloadable();
            for (ProgressListener listener : progressListeners) {
                listener.onStart(downloadable);
            }
            fileStorageHandler.download(downloadable);
        }
    }

    public void pause() {
        fileStorageHandler.pause();
    }

    public void itemCompleted(Downloadable downloadable) {
        removeItemAndMoveQueue(downloadable);
    }

    /**
     * Removes the first matching entry from memory and storage, then tells the handler to remove
     * the file even if nothing was queued.
     */
    public void removeFromQueueAndDeleteDownload(Downloadable downloadable) {
        Iterator<QueueDownloadable> iterator = downloadQueue.iterator();
        while (iterator.hasNext()) {
            QueueDownloadable item = iterator.next();
            if (Key.of(item).equalsIgnoreOrder(Key.of(downloadable))) {
                iterator.remove();
                itemsStorage.remove(Key.of(item));
                break;
            }
        }

        fileStorageHandler.remove(downloadable);

        // Registers the new head with addDownload without starting it; start must be called to
        // resume.
        if (getCurrentItem() != null) {
            fileStorageHandler.addDownload(getCurrentItem().getOriginalDownloadable());
        }
    }

    public void addProgressListener(ProgressListener listener) {
        // A listener already present is ignored. After an add, the full list is pushed again with
        // the queue's own listener first.
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
            fileStorageHandler.setListeners(getListenersWithQueueListener());
        }
    }

    public QueueDownloadable getCurrentItem() {
        return downloadQueue.peek();
    }

    public int getQueueSize() {
        return downloadQueue.size();
    }

    public boolean isPaused() {
        return fileStorageHandler.isPaused();
    }


    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        // Checks in order: finished on disk, active in the handler (paused or downloading),
        // waiting in the queue, otherwise NONE.
        if (fileStorageHandler.isDownloaded(downloadable)) {
            return DownloadStatus.DOWNLOADED;
        } else if (fileStorageHandler.isCurrentlyDownloading(downloadable)) {
            if (isPaused()) return DownloadStatus.PAUSED;
            return DownloadStatus.DOWNLOADING;
        } else {
            for (QueueDownloadable item : downloadQueue) {
                if (Key.of(item).equalsIgnoreOrder(Key.of(downloadable))) return DownloadStatus.IN_QUEUE;
            }
            return DownloadStatus.NONE;
        }
    }


    public <T extends Downloadable> T getDownloadableFromQueue(int id, Class<T> clazz) {
        for (QueueDownloadable downloadable : downloadQueue) {
            // Matches by class and id, ignoring order, and returns the original downloadable cast
            // to the requested type.
            if (Key.of(downloadable).equalsIgnoreOrder(Key.of(clazz, id))) {
                return (T) downloadable.getOriginalDownloadable();
            }
        }
        return null;
    }

    private void removeItemAndMoveQueue(Downloadable downloadable) {
        // Removes every matching entry, not only the first, and deletes the storage row for each.
        Iterator<QueueDownloadable> iterator = downloadQueue.iterator();
        while (iterator.hasNext()) {
            QueueDownloadable item = iterator.next();
            if (Key.of(item).equalsIgnoreOrder(Key.of(downloadable))) {
                iterator.remove();
                itemsStorage.remove(Key.of(downloadable));
            }
        }
        // Starts the next download in line; when the queue is empty, nothing starts.
        start(); //start next download
    }

    private void reloadDataFromStorage() {
        int index = 0;
        // Entries are renumbered from 0 in the order storage returns them, whatever order was
        // saved.
        for (QueueDownloadable item: itemsStorage.getAll()) {
            downloadQueue.add(createQueueDownloadable(item, index));
            index++;
        }
        // Registers the head with the handler so it is known, but leaves it unstarted.
        if (getCurrentItem() != null)
            fileStorageHandler.addDownload(getCurrentItem().getOriginalDownloadable());
    }

    private List<ProgressListener> getListenersWithQueueListener() {
        List<ProgressListener> listeners = new ArrayList<>();
        // A new queue listener is created on each call, and the handler receives a fresh list
        // every time.
        listeners.add(new DownloadQueueProgressListener(this));
        listeners.addAll(progressListeners);
        return listeners;
    }

    public Queue<Downloadable> getQueue() {
        // Returns a new queue of original downloadables, so changing it does not affect the
        // download order.
        Queue<Downloadable> queue = new LinkedList<>();
        for (QueueDownloadable q : downloadQueue) {
            queue.add(q.getOriginalDownloadable());
        }
        return queue;
    }

    /**
     * Subclasses can override this to use a different entry type.
     */
    protected QueueDownloadable createQueueDownloadable(Downloadable downloadable, int order) {
        return new SimpleQueueDownloadable(downloadable, order);
    }

    public boolean isDownloaded(Downloadable downloadable) {
        return fileStorageHandler.isDownloaded(downloadable);
    }

    public int getActualProgress(Downloadable downloadable) {
        long full = downloadable.getSize(); // actual size сould be greater then file size!;
        long completedBytes = fileStorageHandler.getActualSize(downloadable);
        // For example, 512 of 2048 bytes gives 0.25, so 25. A size of 0 makes the division
        // non-finite, so the cast gives Integer.MAX_VALUE when bytes are present, or 0 when both
        // are 0.
        float p = (float)completedBytes / (float) full;
        return (int) (p * 100.0f);
    }
}
