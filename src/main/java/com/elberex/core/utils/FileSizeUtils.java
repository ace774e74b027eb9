/*
 * Turns a byte count into a short readable size using 1024-based units, and returns "0 B" for zero
 * or negative counts.
 */
package com.elberex.core.utils;

import java.text.DecimalFormat;

public class FileSizeUtils {
    private static DecimalFormat format = null;

    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Example: 1536 gives a log ratio of about 1.06, so group 1, and 1536 / 1024 formats to
        // 1.5 KB.
        final int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        if (format == null) format = new DecimalFormat("#,##0.#");

        return format.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
