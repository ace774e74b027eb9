/*
 * Formats a byte count as text with a 1024-based unit.
 */
package com.elberex.attestation;

import java.text.DecimalFormat;

public class AttestationUtils {

    private static DecimalFormat format;

    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // 1536 gives a log ratio near 1.06, so group 1, and 1536/1024 prints "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The format is created once and shared across calls.
        if (format == null) {
            format = new DecimalFormat("#,##0.#");
        }
        return format.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
