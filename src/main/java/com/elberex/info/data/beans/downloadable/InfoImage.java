/*
 * Image whose size and download tasks cover each of the four size variants that is present,
 * skipping null ones.
 */
package com.elberex.info.data.beans.downloadable;

import com.elberex.core.data.api.Image;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleUrlDownloadable;

import java.util.ArrayList;
import java.util.List;

public class InfoImage extends Image {

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }

    @Override
    public long getSize() {
        // Sums the sizes of non-null variants: small 10 and large 30, with medium and xlarge null,
        // give 40.
        long length = 0;

        if (small != null) {
            length += small.size;
        }

        if (medium != null) {
            length += medium.size;
        }

        if (large != null) {
            length += large.size;
        }

        if (xlarge != null) {
            length += xlarge.size;
        }

        return length;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // Builds one task per non-null variant in the fixed order small, medium, large, xlarge,
        // each carrying its url and size.
        List<Downloadable> tasks = new ArrayList<>();

        if (small != null) {
            tasks.add(new InfoImageUrlDownloadable(small.url, small.size));
        }

        if (medium != null) {
            tasks.add(new InfoImageUrlDownloadable(medium.url, medium.size));
        }

        if (large != null) {
            tasks.add(new InfoImageUrlDownloadable(large.url, large.size));
        }

        if (xlarge != null) {
            tasks.add(new InfoImageUrlDownloadable(xlarge.url, xlarge.size));
        }

        return tasks;
    }

    /**
     * Plain url download that reports itself as counted when sizes are calculated, like the
     * enclosing image.
     */
    static class InfoImageUrlDownloadable extends SimpleUrlDownloadable {
        public InfoImageUrlDownloadable(String url, long size) {
            super(url, size);
        }

        @Override
        public boolean neededForSizeCalculation() {
            return true;
        }
    }

}
