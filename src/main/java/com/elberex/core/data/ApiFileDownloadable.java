package com.elberex.core.data;

import com.elberex.core.data.api.ApiFile;
import com.elberex.downloadable.Downloadable;

import java.util.List;
import java.util.Random;

public class ApiFileDownloadable implements Downloadable {

    private final ApiFile file;

    public ApiFileDownloadable(ApiFile file) {
        this.file = file;
    }

    @Override
    public int getId() {
        // A fresh random id is drawn on every call, so two calls on the same instance rarely
        // match; nothing here keeps the id stable.
        return new Random().nextInt();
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
