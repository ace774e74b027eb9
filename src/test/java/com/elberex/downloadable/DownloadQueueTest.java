/*
 * Runs DownloadQueue with the same database storage and AndroidFileHandler that DownloadService
 * uses, against a MockWebServer that serves each file slowly. Each test builds a queue with
 * newQueue, adds ServedFile items, calls start, and waits with await until listener events show
 * the outcome; a second newQueue over the same DAO shows what was stored. Downloads run on other
 * threads, so the shared lists are synchronized and await runs pending main-looper work while it
 * polls.
 */
package com.elberex.downloadable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Drives the queue the way DownloadService builds it (database storage, AndroidFileHandler)
 * against a local server that sends each file slowly, so pause and delete can hit a running
 * transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    /**
     * 96 KiB per file; at 8 KiB per 100 ms it takes 12 chunks, about 1.2 s, long enough to pause
     * or delete mid-transfer.
     */
    private static final int SIZE = 96 * 1024;

    /**
     * As a JUnit rule the server starts before each test and shuts down after it.
     */
    @Rule public final MockWebServer server = new MockWebServer();

    /**
     * Listener events as "kind:id", except errors, which carry the exception text so a timeout
     * message shows them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every percentage passed to onProgress, from any item, in arrival order.
     */
    private final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
    private Context context;
    private OkHttpClient client;
    private DownloadsDao dao;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        client = new OkHttpClient();
        // One DAO for every queue in a test, so a new queue reads what the earlier one stored.
        dao = new DownloadsDao(new AndroidDownloadsDaoProvider(context));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each path gets its own fixed bytes, so the file on disk can be compared with
                // bytes(path).
                return new MockResponse().setBody(new Buffer().write(bytes(request.getPath())))
                        .throttleBody(8 * 1024, 100, TimeUnit.MILLISECONDS);
            }
        });
    }

    @Test
    public void keepsInsertionOrderIgnoresDuplicatesAndRestoresItFromStorage() throws Exception {
        DownloadQueue queue = newQueue();
        queue.addDownload(file(1));
        queue.addDownload(file(2));
        queue.addDownload(file(3));
        // Adding id 1 again changes neither the order nor the size.
        queue.addDownload(file(1));

        assertArrayEquals(new int[]{1, 2, 3}, ids(queue));
        assertEquals(DownloadStatus.IN_QUEUE, queue.getDownloadStatus(file(2)));
        // An id never added has status NONE.
        assertEquals(DownloadStatus.NONE, queue.getDownloadStatus(file(4)));
        // A fresh queue rebuilt from storage has the same order.
        assertArrayEquals(new int[]{1, 2, 3}, ids(newQueue()));
    }

    @Test
    public void downloadsItemsOneAfterAnotherIntoFilesWithTheServedBytes() throws Exception {
        DownloadQueue queue = newQueue();
        queue.addDownload(file(1));
        queue.addDownload(file(2));
        // Items download one at a time in queue order, so f1 is requested before f2.
        queue.start();
        await(() -> events.contains("complete:2"));

        assertEquals("/f1.bin", server.takeRequest().getPath());
        assertEquals("/f2.bin", server.takeRequest().getPath());
        assertTrue(events.indexOf("complete:1") < events.indexOf("complete:2"));
        assertArrayEquals(bytes("/f1.bin"), Files.readAllBytes(localFile(1).toPath()));
        assertArrayEquals(bytes("/f2.bin"), Files.readAllBytes(localFile(2).toPath()));
        assertEquals(DownloadStatus.DOWNLOADED, queue.getDownloadStatus(file(1)));
        assertEquals(0, queue.getQueueSize());
        // Finished items leave the stored queue too.
        assertEquals(0, newQueue().getQueueSize());
    }

    @Test
    public void reportsRisingPercentagesToListeners() throws Exception {
        DownloadQueue queue = newQueue();
        queue.addDownload(file(1));
        // Before start no progress is known: 0.
        assertEquals(0, queue.getActualProgress(file(1)));
        queue.start();
        await(() -> events.contains("complete:1"));

        assertFalse(progress.isEmpty());
        for (int i = 0; i < progress.size(); i++) {
            int p = progress.get(i);
            // Each value must lie in 1..100 and never fall below the one before.
            assertTrue("progress " + progress, p > 0 && p <= 100 && (i == 0 || p >= progress.get(i - 1)));
        }
        assertEquals(100, queue.getActualProgress(file(1)));
    }

    @Test
    public void pauseStopsTheTransferAndStartResumesIt() throws Exception {
        DownloadQueue queue = newQueue();
        queue.addDownload(file(1));
        queue.start();
        // Waits for the first progress so pause hits a running transfer.
        await(() -> !progress.isEmpty());
        queue.pause();
        await(() -> events.contains("stop:1"));

        assertTrue(queue.isPaused());
        assertEquals(DownloadStatus.PAUSED, queue.getDownloadStatus(file(1)));
        // The partial file is shorter than the full 96 KiB.
        assertTrue(localFile(1).length() < SIZE);
        // A paused item stays queued.
        assertEquals(1, queue.getQueueSize());

        queue.start();
        await(() -> events.contains("complete:1"));
        // After the second start the file holds exactly the served bytes.
        assertArrayEquals(bytes("/f1.bin"), Files.readAllBytes(localFile(1).toPath()));
        assertEquals(DownloadStatus.DOWNLOADED, queue.getDownloadStatus(file(1)));
    }

    @Test
    public void deleteDropsQueuedAndRunningItemsAndTheRunningFile() throws Exception {
        DownloadQueue queue = newQueue();
        queue.addDownload(file(1));
        queue.addDownload(file(2));
        queue.addDownload(file(3));
        queue.start();
        // Item 2 is removed while still waiting in the queue.
        queue.removeFromQueueAndDeleteDownload(file(2));
        assertArrayEquals(new int[]{1, 3}, ids(queue));

        // Waits until item 1 is transferring before deleting it.
        await(() -> !progress.isEmpty());
        queue.removeFromQueueAndDeleteDownload(file(1));
        await(() -> events.contains("remove:1"));

        // Deleting the running item also removes its partial file.
        assertFalse(localFile(1).exists());
        assertEquals(DownloadStatus.NONE, queue.getDownloadStatus(file(1)));
        assertArrayEquals(new int[]{3}, ids(queue));
        // The deletion is stored too.
        assertArrayEquals(new int[]{3}, ids(newQueue()));
        // By the time the next item is through, a transfer that was not stopped would be done too.
        queue.start();
        await(() -> events.contains("complete:3"));
        assertFalse(events.contains("complete:1"));
        assertFalse(localFile(1).exists());
    }

    private DownloadQueue newQueue() {
        // Same wiring as DownloadService.createQueue.
        DownloadQueue queue = new DownloadQueue(new AndroidDownloadQueueStorage(dao), new AndroidFileHandler(client, context)) {
            // Entries are DatabaseQueueDownloadable, each holding the order it was added in.
            @Override
            protected QueueDownloadable createQueueDownloadable(Downloadable downloadable, int order) {
                return new DatabaseQueueDownloadable(downloadable, order);
            }
        };
        queue.addProgressListener(new ProgressListener() {
            @Override public void onStart(Downloadable download) { events.add("start:" + download.getId()); }
            @Override public void onComplete(Downloadable download) { events.add("complete:" + download.getId()); }
            @Override public void onProgress(Downloadable download, int percent) { progress.add(percent); }
            @Override public void onRemove(Downloadable download) { events.add("remove:" + download.getId()); }
            @Override public void onStop(Downloadable download) { events.add("stop:" + download.getId()); }
            @Override public void onError(Downloadable download, Throwable e) { events.add("error:" + e); }
        });
        return queue;
    }

    private ServedFile file(int id) {
        // URL /f{id}.bin on the local server, for id 2 "/f2.bin", with the full size.
        return new ServedFile(id, server.url("/f" + id + ".bin").toString(), SIZE);
    }

    private File localFile(int id) {
        // Where the tests expect AndroidFileHandler to write the item: the files directory, under
        // the URL's file name.
        return new File(context.getFilesDir(), "f" + id + ".bin");
    }

    private static byte[] bytes(String path) {
        byte[] bytes = new byte[SIZE];
        // Seeding Random with the path's hashCode gives the same bytes every time for that path,
        // on the server side and in the checks.
        new Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static int[] ids(DownloadQueue queue) {
        return queue.getQueue().stream().mapToInt(Downloadable::getId).toArray();
    }

    /** Runs main-thread callbacks until the condition holds; downloads run on background threads. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // 15 s limit, polled every 20 ms; a timeout fails with every event seen so far.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out, events " + events);
            }
            Thread.sleep(20);
            // Runs work posted to the main looper, so callbacks delivered there can arrive while
            // the test waits.
            shadowOf(getMainLooper()).idle();
        }
    }
}

/** Top-level, because queue entries restore their class by canonical name. */
class ServedFile implements Downloadable {
    private final int id;
    private final String url;
    private final long size;

    ServedFile(int id, String url, long size) {
        this.id = id;
        this.url = url;
        this.size = size;
    }

    @Override public int getId() { return id; }
    @Override public String getUrl() { return url; }
    @Override public long getSize() { return size; }
    @Override public List<Downloadable> getInnerContent() { return null; }
    @Override public boolean neededForSizeCalculation() { return true; }
}
