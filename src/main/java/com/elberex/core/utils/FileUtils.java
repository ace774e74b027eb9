package com.elberex.core.utils;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded files are kept: the app's files folder, under the last part of their URL.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String getFilePathFromUrl(Context context, String url) {
        // Everything after the last slash; a URL with no slash is used whole. A trailing slash or
        // null gives "", which is the files folder itself.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        return context.getFilesDir().getAbsolutePath() + "/" + name;
    }

    /**
     * True when the file exists and has the expected size (any non-empty size when the expected
     * one is unknown, 0 or less). Takes a local path or the file's URL.
     */
    public static boolean isFileExistAndFull(Context context, String pathOrUrl, long expectedSize) {
        if (pathOrUrl == null) {
            return false;
        }
        File file = new File(pathOrUrl);
        // A relative path, or one that does not exist, is treated as a URL and looked up in the
        // files folder.
        if (!file.isAbsolute() || !file.exists()) {
            file = new File(getFilePathFromUrl(context, pathOrUrl));
        }
        // isFile also rules out the folder that an empty name resolves to.
        if (!file.isFile()) {
            return false;
        }
        return expectedSize > 0 ? file.length() == expectedSize : file.length() > 0;
    }

    /**
     * The app's folder on external storage, or its private files folder when there is none.
     */
    public static String getExternalApplicationFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (folder == null) {
            folder = context.getFilesDir();
        }
        return folder.getAbsolutePath();
    }
}
