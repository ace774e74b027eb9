/*
 * Android service that owns one DownloadQueue and exposes it to bound clients through
 * DownloadServiceBinder. createQueue builds an OkHttp client from the caller's SSLContext, wires a
 * database-backed queue storage and a file handler into the queue, and registers a notification
 * listener on it. Every other public method forwards to that queue, so createQueue has to run
 * before any of them. Returning START_STICKY asks the system to recreate the service after it is
 * killed.
 */
package com.elberex.downloadable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.sql.SQLException;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

public class DownloadService extends Service {

	/**
	 * Registered on the queue in createQueue; it also collects the handlers passed to
	 * addNotificationHandler, so it must exist before those calls.
	 */
	private NotificationProgressListener mListener;

	private DownloadQueue mDownloadQueue;

	public DownloadService() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder holding a reference to this service instance.
		return new DownloadServiceBinder(this);
	}

	public void addProgressListener(ProgressListener listener) {
		mDownloadQueue.addProgressListener(listener);
	}

	public void createQueue(Context context, SSLContext sslContext) {
		mListener = new NotificationProgressListener(getApplicationContext());
		// Old Samsung devices get no timeouts at all
		boolean isSdk18 = Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT < 19;
		// In OkHttp a timeout of 0 means no timeout, which is how the flagged devices get none;
		// the others get 10 s and 30 s in milliseconds.
		int connectTimeout = isSdk18 ? 0: 10 * 1000;
		int readTimeout = isSdk18 ? 0 : 30 * 1000;
		OkHttpClient client = new OkHttpClient.Builder().readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(connectTimeout, TimeUnit.MILLISECONDS)
				.sslSocketFactory(sslContext.getSocketFactory())
				.build();
		try {
			// The anonymous subclass makes the queue store each item as a
			// DatabaseQueueDownloadable that carries its queue position.
			mDownloadQueue = new DownloadQueue(new AndroidDownloadQueueStorage(new DownloadsDao(new AndroidDownloadsDaoProvider(context))), new AndroidFileHandler(client, context)) {
				@Override
				protected QueueDownloadable createQueueDownloadable(Downloadable downloadable, int order) {
					return new DatabaseQueueDownloadable(downloadable, order);
				}
			};
			mDownloadQueue.addProgressListener(mListener);
		} catch (SQLException e) {
			// If building the DAO or storage throws, the exception is only printed, so
			// mDownloadQueue is not assigned and the listener is not attached.
			e.printStackTrace();
		}
	}


	public void addDownload(Downloadable download) {
		mDownloadQueue.addDownload(download);
	}

	public void start() {
		mDownloadQueue.start();
	}

	public boolean isPaused() {
		return mDownloadQueue.isPaused();
	}

	public Queue<Downloadable> getQueue() {
		return mDownloadQueue.getQueue();
	}

	public boolean isDownloaded(Downloadable downloadable) {
		return mDownloadQueue.isDownloaded(downloadable);
	}

	public void remove(Downloadable downloadable) {
		mDownloadQueue.removeFromQueueAndDeleteDownload(downloadable);
	}

	public void pause() {
		mDownloadQueue.pause();
	}

	public DownloadStatus getStatus(Downloadable downloadable) {
		return mDownloadQueue.getDownloadStatus(downloadable);
	}

	public void addNotificationHandler(NotificationHandler handler) {
		mListener.addHandler(handler);
	}

	public int getActualProgress(Downloadable downloadable) {
		return mDownloadQueue.getActualProgress(downloadable);
	}

	public <T extends Downloadable> T getDownloadableFromQueue(int id, Class<T> clazz) {
		return mDownloadQueue.getDownloadableFromQueue(id, clazz);
	}
}
