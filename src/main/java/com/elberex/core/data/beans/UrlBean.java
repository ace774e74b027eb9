package com.elberex.core.data.beans;

import java.io.Serializable;

/**
 * A link of a training: its address (value), the title of its button and its name.
 */
public class UrlBean implements Serializable {
    public String value;
    public String title;
    public String name;

    /**
     * Null-safe check; a link without an address counts as empty.
     */
    public static boolean isEmpty(UrlBean url) {
        // A null or empty address counts as empty; a blank one such as " " does not.
        return url == null || url.value == null || url.value.isEmpty();
    }
}
