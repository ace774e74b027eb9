/*
 * Maps downloadables to local files through the naming rule and checks whether each file is
 * complete. A downloadable with a null URL has no file: deleting it does nothing, its size is 0
 * and it counts as downloaded.
 */
package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;

import java.io.File;

import okhttp3.OkHttpClient;

class FileController {
    private final NamingRule namingRule;

    FileController(NamingRule namingRule) {
        this.namingRule = namingRule;
    }

    void deleteFile(Downloadable downloadable) {
        if (downloadable.getUrl() == null) {
            return;
        }

        File file = getFile(downloadable);
        // The delete result is ignored, so a missing file is a silent no-op.
        file.delete();
    }

    long getSize(Downloadable downloadable) {
        if (downloadable.getUrl() == null) {
            return 0;
        }

        return getFile(downloadable).length();
    }

    File getFile(Downloadable downloadable) {
        return new File(namingRule.getFilenameFromDownloadable(downloadable));
    }

    /**
     * With a positive declared size the local length must match it exactly. With no declared size,
     * an item counted for size must match the HEAD Content-Length, fetched blocking. Any other
     * item passes with any non-empty file. Example: size 0, header 1000 and local 1000 give true.
     */
    boolean isFileDownloaded(Downloadable downloadable) {
        if (downloadable.getUrl() == null) {
            return true;
        }

        long downloadableSize = downloadable.getSize();
        if (downloadableSize <= 0) {
            if (downloadable.neededForSizeCalculation()) {
                // Builds a fresh default client for each check rather than using any client
                // configured elsewhere.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .build();

                long responseSize = DownloadableUtils.getFileSizeFromUrl(okHttpClient, downloadable.getUrl()).blockingGet();
                return getSize(downloadable) == responseSize;
            } else {
                return getSize(downloadable) > 0;
            }
        } else {
            return getSize(downloadable) == downloadable.getSize();
        }
    }
}
