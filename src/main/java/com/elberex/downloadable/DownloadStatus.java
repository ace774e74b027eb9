/*
 * States a queued item can be in, as returned by the service's getStatus.
 */
package com.elberex.downloadable;

import java.io.Serializable;

public enum DownloadStatus implements Serializable {
	NONE,
	IN_QUEUE,
	DOWNLOADING,
	DOWNLOADED,
	PAUSED
}
