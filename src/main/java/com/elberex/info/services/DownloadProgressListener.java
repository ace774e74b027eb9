package com.elberex.info.services;

/**
 * The info screens' name for the download progress callbacks of core.
 */
public interface DownloadProgressListener extends com.elberex.core.services.DownloadProgressListener {
}
