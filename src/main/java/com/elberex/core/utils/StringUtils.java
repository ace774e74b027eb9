package com.elberex.core.utils;

/**
 * Null-safe text checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        // trim() only drops characters up to U+0020, so other Unicode spaces count as text.
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * The text with its first letter in upper case; null stays null.
     */
    public static String capitalize(String text) {
        if (isEmpty(text)) {
            return text;
        }
        // toUpperCase() uses the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
