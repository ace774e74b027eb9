/*
 * Runs a full synchronization in two phases. First, one sync task per module runs on a pool sized
 * to the module count. Then the files listed in the modules' preload data that are not yet on disk
 * are downloaded on a five-thread pool. After each finished task, progress is replaced with a new
 * SyncState built from the previous one and passed to the listener. A stop-worthy error in the
 * sync phase sets a flag that the polling loop in parallelTasks reads. Downloads start only if no
 * module reported an error.
 */
package com.elberex.core.services.synchronization;

import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.synchronization.tasks.DownloadTask;
import com.elberex.core.services.synchronization.tasks.SyncTask;
import com.elberex.core.services.synchronization.tasks.Task;
import com.elberex.core.services.synchronization.tasks.TaskResultHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CoreSynchronizationService {

    private final FileDownloader fileDownloader;
    private final NamingRule namingRule;
    private final AuthInteractor authInteractor;
    private final AuthStorage authStorage;
    /**
     * Guards against overlapping runs. It is set at the start of sync and cleared on each exit
     * path, so a second call during a run only reports onComplete.
     */
    private boolean isSyncStarted;
    /**
     * Latest progress snapshot, rebuilt rather than modified, so each onProgress call receives its
     * own SyncState.
     */
    private SyncState currentState;
    /**
     * Set when a sync-phase error requires stopping, and read by parallelTasks while it waits. It
     * is reset to false only at the start of sync.
     */
    private boolean shouldStopSync;

    @Inject
    public CoreSynchronizationService(FileDownloader fileDownloader, NamingRule namingRule, AuthInteractor authInteractor, AuthStorage authStorage) {
        this.fileDownloader = fileDownloader;
        this.namingRule = namingRule;
        this.authInteractor = authInteractor;
        this.authStorage = authStorage;
    }

    /**
     * The token is refreshed before any module task runs. A failure there, or any exception thrown
     * later in the run, lands in the catch and reaches the listener through onError.
     */
    public void sync(List<ModuleSynchronizable> modules, SyncProgressListener listener) {
        if (isSyncStarted) {
            listener.onComplete();
            return;
        }

        try {
            isSyncStarted = true;
            shouldStopSync = false;

            // totalFiles and downloadedFiles start at 0, because the file count is known only once
            // collectDownloads has checked the disk.
            currentState = new SyncState(modules.size(), 0, false, false, 0, 0);

            SyncLog log = new SyncLog();
            log.start();

            listener.onStart();

            System.err.println("Refresh token before sync");
            authInteractor.refreshToken(authStorage);
            syncModules(modules, listener);

            // Runs only after syncModules returns, which happens once its polling loop has gone
            // through every module task.
            DataForDownload data = collectDownloads(modules);
            // Keeps the sync-phase counters and flags, sets totalFiles to the number of missing
            // files and restarts downloadedFiles at 0.
            currentState = new SyncState(
                    currentState.totalModules, currentState.synchronizedModules, currentState.hasErrors, currentState.shouldStopSync, data.totalSize, 0);
            log.setNumOfFiles(currentState.totalFiles);
            listener.onProgress(currentState);

            // A module that returns anything but TRUE blocks the download phase, including the
            // null result reported for a stopped run. The exception carries whether a stop was
            // required.
            if (currentState.hasErrors) {
                listener.onError(new SynchronizationException(currentState.shouldStopSync));
                isSyncStarted = false;
            } else {
                downloadFiles(data.downloadables, listener);
                isSyncStarted = false;

                log.end();
                System.err.println(
                        "RS: " + "Synchronization:"
                                + "\nRS: " + "Time = " + (log.time() / 1000) + "sec"
                                + "\nRS: " + "Size = " + log.files + " files"
                                + "\n");

                listener.onComplete();
            }
        } catch (Exception ex) {
            listener.onError(ex);
            isSyncStarted = false;
        }
    }

    /**
     * Walks each module's flattened preload items and keeps only those whose file, named by
     * namingRule, does not exist yet. totalSize counts items, not bytes. Example: 3 usable items
     * with 1 already on disk give totalSize 2.
     */
    private DataForDownload collectDownloads(List<ModuleSynchronizable> modules) {

        DataForDownload dataForDownload = new DataForDownload();

        Iterator<ModuleSynchronizable> iterator = modules.iterator();
        while (iterator.hasNext()) {
            Iterator<? extends Downloadable> downloadableIterator = getDownloadablesFromModule(iterator.next()).iterator();
            while (downloadableIterator.hasNext()) {
                Downloadable next = downloadableIterator.next();

                String relativePath = namingRule.getFilenameFromDownloadable(next);

                if (!new File(relativePath).exists()) {
                    dataForDownload.downloadables.add(next);
                    dataForDownload.totalSize++;
                }
            }
        }
        return dataForDownload;
    }

    /**
     * Flattens each preload root together with its nested inner content, then keeps only items
     * with a URL that StringUtils.isEmpty does not reject. A null module or null preload list
     * yields an empty list.
     */
    private List<? extends Downloadable> getDownloadablesFromModule(ModuleSynchronizable module) {

        List<Downloadable> downloadables = new ArrayList<>();

        if (module != null && module.getDataForPreload() != null) {
            Iterator<? extends Downloadable> iterator = module.getDataForPreload().iterator();
            while (iterator.hasNext()) {
                List<Downloadable> downloadableList = collectDownloadables(iterator.next());
                Iterator<Downloadable> downloadableIterator = downloadableList.iterator();
                while (downloadableIterator.hasNext()) {
                    Downloadable next = downloadableIterator.next();
                    if (next != null && !StringUtils.isEmpty(next.getUrl())) {
                        downloadables.add(next);
                    }
                }
            }
        }
        return downloadables;
    }

    /**
     * The pool gets one thread per module, so every module task can run at once. With an empty
     * list, Executors.newFixedThreadPool rejects a size of 0 with IllegalArgumentException, and
     * sync reports it through onError.
     */
    private void syncModules(List<ModuleSynchronizable> modules, SyncProgressListener listener) {
        List<Task<Boolean>> tasks = new ArrayList<>();

        for (ModuleSynchronizable module : modules) {
            tasks.add(new SyncTask(module));
        }

        parallelTasks(tasks, modules.size(), new TaskResultHandler<Boolean>() {
            @Override
            public void handle(Boolean result, Throwable error) {
                // The handler runs on the thread that called sync, inside the polling loop, so
                // currentState is only replaced from that thread. The stop flag is latched: later
                // successes never clear it.
                boolean stopSync = checkIsErrorShouldStopSync(error);

                shouldStopSync = stopSync ? true : shouldStopSync;

                // Counts the module as handled whether it succeeded or not. hasErrors and
                // shouldStopSync only move from false to true.
                currentState = new SyncState(
                        currentState.totalModules,
                        currentState.synchronizedModules + 1,
                        !Boolean.TRUE.equals(result) || currentState.hasErrors,
                        stopSync || currentState.shouldStopSync,
                        currentState.totalFiles,
                        currentState.downloadedFiles);
                listener.onProgress(currentState);
            }
        });
    }

    // Checks whether e or its cause is a MaintenanceException or an UpdateException that requires stopping sync
    private boolean checkIsErrorShouldStopSync(Throwable e) {
        if (e == null) return false;

        Throwable cause = e.getCause();

        if (e instanceof MaintenanceException) {
            return true;
        }

        // A direct UpdateException without the stop flag does not return here and still falls
        // through to the cause check.
        if (e instanceof UpdateException && ((UpdateException) e).shouldStopSync()) {
            return true;
        }

        if (cause != null) {
            if (cause instanceof MaintenanceException) {
                return true;
            }

            // Only one level of cause is inspected. A wrapped UpdateException decides the result
            // by its own flag.
            if (cause instanceof UpdateException) {
                return ((UpdateException) cause).shouldStopSync();
            }
        }

        return false;
    }

    /**
     * totalSize is the number of missing items and becomes totalFiles.
     */
    class DataForDownload {
        List<Downloadable> downloadables = new ArrayList<>();
        int totalSize;
    }

    /**
     * Five threads are used whatever the file count. The handler counts every finished download,
     * successful or not, and ignores the result and the error.
     */
    private void downloadFiles(List<Downloadable> downloads, SyncProgressListener listener) {
        List<Task<Boolean>> tasks = new ArrayList<>();

        for (Downloadable download : downloads) {
            tasks.add(new DownloadTask(download, fileDownloader));
        }

        parallelTasks(tasks, 5, new TaskResultHandler<Boolean>() {
            @Override
            public void handle(Boolean result, Throwable error) {
                currentState = new SyncState(
                        currentState.totalModules,
                        currentState.synchronizedModules,
                        currentState.hasErrors,
                        currentState.shouldStopSync,
                        currentState.totalFiles,
                        currentState.downloadedFiles + 1);
                listener.onProgress(currentState);
            }
        });
    }

    /**
     * Submits all tasks up front, then handles tasks.size() results in completion order, not
     * submission order. It polls every second instead of blocking, so it can notice
     * shouldStopSync; after that, the remaining iterations report a stopping
     * SynchronizationException instead of task results.
     */
    private <R> void parallelTasks(List<Task<R>> tasks, int threads, TaskResultHandler<R> handler) {

        ExecutorService es = Executors.newFixedThreadPool(threads);
        CompletionService<Task<R>> ecs = new ExecutorCompletionService<>(es);

        for(final Task<R> task : tasks) {
            System.err.println("Sync: send task " + task.getName());

            // The pool thread only runs load and returns the task itself. The polling thread reads
            // the result and error later through getResult and getError.
            ecs.submit(new Callable<Task<R>>() {
                @Override
                public Task<R> call() {
                    System.err.println("Sync: task processed " + task.getName());

                    task.load();
                    return task;
                }
            });
        }

        for(int i = 0; i < tasks.size(); i++) {
            try {
                Future<Task<R>> task = ecs.poll();

                while (task == null) {
                    if (shouldStopSync) {
                        handler.handle(null, new SynchronizationException(true));
                        break;
                    }
                    Thread.sleep(1000);
                    task = ecs.poll();
                }

                if (shouldStopSync) {
                    handler.handle(null, new SynchronizationException(true));
                } else {
                    Task<R> result = task.get();

                    System.err.println("Sync: task handle " + result.getName());

                    handler.handle(result.getResult(), result.getError());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // shutdown lets tasks that are already queued or running finish. awaitTermination waits at
        // most one second, so work still running can continue after this method returns.
        es.shutdown();
        try {
            es.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private List<Downloadable> collectDownloadables(Downloadable content) {
        ArrayList<Downloadable> collectedDownloadables = new ArrayList<>();
        collectDownloadables(content, collectedDownloadables);
        return collectedDownloadables;
    }

    /**
     * Pre-order depth-first walk: each item is added before its inner content. Example: A with
     * children B (containing C) and D yields A, B, C, D. content must be non-null.
     */
    private void collectDownloadables(Downloadable content, List<Downloadable> collectedDownloadables) {
        collectedDownloadables.add(content);
        if (content.getInnerContent() != null) {
            Iterator<? extends Downloadable> iterator = content.getInnerContent().iterator();
            while (iterator.hasNext()) {
                collectDownloadables(iterator.next(), collectedDownloadables);
            }
        }
    }
}
