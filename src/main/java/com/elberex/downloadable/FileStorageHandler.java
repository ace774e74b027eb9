/*
 * Contract for the part that downloads items to files. It tracks which items are downloaded or in
 * progress, pauses and removes them, and reports progress to the listeners handed to setListeners.
 */
package com.elberex.downloadable;

import java.io.File;
import java.util.List;

public interface FileStorageHandler {
	void addDownload(Downloadable download);

	File getFile(Downloadable item);

	void download(Downloadable item);

	boolean isDownloaded(Downloadable downloadable);

	boolean isCurrentlyDownloading(Downloadable item);

	void pause();

	void remove(Downloadable item);

	boolean isPaused();

	void setListeners(List<ProgressListener> listeners);

	List<Downloadable> getCurrentlyDownloadingList();

    public long getActualSize(Downloadable downloadable);
}
