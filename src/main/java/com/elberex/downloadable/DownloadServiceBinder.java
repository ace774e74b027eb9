/*
 * Binder handed out by DownloadService.onBind, so bound clients can drive the download queue. Each
 * method forwards to the service, which forwards to its queue. Clients call init first, because
 * that is what creates the queue the other calls rely on.
 */
package com.elberex.downloadable;

import android.content.Context;
import android.os.Binder;

import java.util.Queue;

import javax.net.ssl.SSLContext;

public class DownloadServiceBinder extends Binder {
	private final DownloadService mService;

	public DownloadServiceBinder(DownloadService service) {
		mService = service;
	}

	public void init(Context context, SSLContext sslContext) {
		mService.createQueue(context, sslContext);
	}

	public void addProgressListener(ProgressListener listener) {
		mService.addProgressListener(listener);
	}

	public void addDownloadable(Downloadable downloadable) {
		mService.addDownload(downloadable);
	}

	public void addNotificationHandler(NotificationHandler handler) {
		mService.addNotificationHandler(handler);
	}

    public void start() {
        mService.start();
    }

	public void pause() {
		mService.pause();
	}

	public boolean isPaused() {
		return mService.isPaused();
	}

	public DownloadStatus getStatus(Downloadable downloadable) {
		return mService.getStatus(downloadable);
	}

	public Queue<Downloadable> getQueue() {
		return mService.getQueue();
	}

	public boolean isDownloaded(Downloadable downloadable) {
		// A null item is reported as not downloaded without reaching the service.
		return downloadable != null && mService.isDownloaded(downloadable);
	}

	public void remove(Downloadable downloadable) {
		mService.remove(downloadable);
	}

	public int getActualProgress(Downloadable downloadable) {
		return mService.getActualProgress(downloadable);
	}

	public <T extends Downloadable> T getDownloadableFromQueue(int id, Class<T> clazz) {
		return mService.getDownloadableFromQueue(id, clazz);
	}
}
