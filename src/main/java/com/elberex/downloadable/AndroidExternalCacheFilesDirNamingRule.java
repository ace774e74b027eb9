package com.elberex.downloadable;

import android.content.Context;

import java.io.File;

/**
 * Puts the file name from SimpleNamingRule under the app's external cache directory, which other
 * apps such as the package installer can read. Falls back to the private cache directory when
 * external storage is unavailable.
 */
public class AndroidExternalCacheFilesDirNamingRule extends SimpleNamingRule {

    private final Context context;

    public AndroidExternalCacheFilesDirNamingRule(Context context) {
        this.context = context;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        // getExternalCacheDir returns null when external storage is not mounted; the private cache
        // then holds the file, and other apps cannot read it.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The directory is looked up on every call, so storage mounted later is used for the next
        // download.
        return dir.getAbsolutePath() + "/" + super.getFilenameFromDownloadable(downloadable);
    }
}
