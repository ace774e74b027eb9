/*
 * Minimal downloadable for a plain URL with no nested content.
 */
package com.elberex.downloadable;

import java.util.List;
import java.util.Random;

public class SimpleUrlDownloadable implements Downloadable {

    private final int mId;
    private final String mUrl;
    private final long mSize;

    public SimpleUrlDownloadable(String url) {
        // The id is random per instance, so two objects for the same URL get different ids and are
        // treated by Key as different items.
        mId = new Random().nextInt();
        mUrl = url;
        // Size is -1 when the object is constructed without one.
        mSize = -1;
    }

    public SimpleUrlDownloadable(String url, long size) {
        mId = new Random().nextInt();
        mUrl = url;
        mSize = size;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public long getSize() {
        return mSize;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return null;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }
}
