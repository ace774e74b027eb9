/*
 * Snapshot of a downloadable for the queue. It copies the id, URL and size, records the original's
 * class name, and keeps the original for neededForSizeCalculation. Nested content is wrapped
 * recursively with order 0. The class is resolved again from its name on each getDownloadableClass
 * call.
 */
package com.elberex.downloadable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleQueueDownloadable implements QueueDownloadable {

    protected final int order;
    protected final int id;
    protected final String url;
    protected final long size;
    protected final List<Downloadable> content;
    protected final String classname;
    protected final Downloadable originalDownloadable;

    public SimpleQueueDownloadable(Downloadable download, int order) {
        this.order = order;
        this.id = download.getId();
        this.url = download.getUrl();
        this.size = download.getSize();
        // Re-wrapping an existing wrapper keeps the innermost class name and original. It also
        // reuses the same content list instead of copying it, so both wrappers share that list.
        if (download instanceof SimpleQueueDownloadable) {
            this.content = download.getInnerContent();
            SimpleQueueDownloadable qdownload = (SimpleQueueDownloadable) download;
            classname = qdownload.getDownloadableClass().getName();
            originalDownloadable = qdownload.originalDownloadable;
        } else if (download instanceof Serializable){
            // Each inner item becomes its own wrapper with order 0, and that constructor copies
            // its inner content in turn, so the whole tree is copied.
            this.content = deepCopy(download.getInnerContent());
            this.classname = download.getClass().getName();
            originalDownloadable = download;
        } else {
            throw new IllegalArgumentException("Downloadable should be serializable");
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return content;
    }

    @Override
    public boolean neededForSizeCalculation() {
        // Delegates to the kept original, because the copied fields do not include this flag.
        return originalDownloadable.neededForSizeCalculation();
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Downloadable getOriginalDownloadable() {
        return originalDownloadable;
    }

    private List<Downloadable> deepCopy(List<Downloadable> content) {
        List<Downloadable> result = new ArrayList<>();
        if (content != null) {
            for (Downloadable download : content) {
                result.add(new SimpleQueueDownloadable(download, 0));
            }
        }
        return result;
    }

    @Override
    public Class<? extends Downloadable> getDownloadableClass() {
        try {
            // Prints and returns null when the stored name no longer resolves, and Key.of then
            // yields null for this item.
            return (Class<? extends Downloadable>) Class.forName(classname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "SimpleQueueDownloadable{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", content=" + content +
                ", classname='" + classname + '\'' +
                '}';
    }
}
