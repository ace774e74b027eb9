package com.elberex.downloadable;

import android.content.Context;

/**
 * Puts files under the app's private cache directory, named by SimpleNamingRule or by a given
 * name.
 */
public class AndroidCacheFilesDirNamingRule extends SimpleNamingRule {

    private final Context context;
    private final String name;

    public AndroidCacheFilesDirNamingRule(Context context) {
        this(context, null);
    }

    /**
     * The given name replaces the file name taken from the URL.
     */
    public AndroidCacheFilesDirNamingRule(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        // A fixed name gives every downloadable the same path, so each download replaces the last.
        String fileName = name != null ? name : super.getFilenameFromDownloadable(downloadable);
        // The system may clear the cache directory when storage runs low.
        return context.getCacheDir().getAbsolutePath() + "/" + fileName;
    }
}
