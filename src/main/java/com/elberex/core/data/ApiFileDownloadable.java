/*
 * Adapts one ApiFile to Downloadable as a leaf item: url and size come straight from the file, and
 * it counts toward size totals.
 */
package com.elberex.core.data;

import com.elberex.core.data.api.ApiFile;
import com.elberex.downloadable.Downloadable;

import java.util.List;
import java.util.Random;

public class ApiFileDownloadable implements Downloadable {

    private final ApiFile file;
    private final int id;

    public ApiFileDownloadable(ApiFile file) {
        this.file = file;
        // Each wrapper draws a fresh random id, so two wrappers of the same ApiFile get unrelated
        // ids.
        this.id = new Random().nextInt();
    }

    @Override
    public int getId() {
        // A random id is drawn once per instance, so repeated calls on the same instance match.
        return id;
    }

    @Override
    public String getUrl() {
        return file.url;
    }

    @Override
    public long getSize() {
        return file.size;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // Returns null rather than an empty list, so callers must null-check before iterating.
        return null;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }
}
