/*
 * Screenshot record that sorts by data, largest first, and exposes only screenName to search.
 */
package com.elberex.info.data.beans;

import com.elberex.searchable.Searchable;

import java.io.Serializable;

public class InfoScreenshotsBean implements Serializable, Comparable<InfoScreenshotsBean>, Searchable {
    public String path;
    public String screenName;
    public long data;

    @Override
    public int compareTo(InfoScreenshotsBean another) {
        if (data < another.data) {
            return 1;
        }
        if (data > another.data) {
            return -1;
        }
        return 0;
    }

    @Override
    public String[] getSearchContent() {
        return new String[]{screenName};
    }
}
