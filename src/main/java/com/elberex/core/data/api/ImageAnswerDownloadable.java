/*
 * Exposes only the origin file of an Image for download: the id comes from the image, the size is
 * the origin's size, and the single inner item wraps the origin ApiFile. The wrapped Image must be
 * non-null, since every method reads it.
 */
package com.elberex.core.data.api;

import com.elberex.core.data.ApiFileDownloadable;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

public class ImageAnswerDownloadable implements Downloadable {

    private final Image image;

    public ImageAnswerDownloadable(Image image) {
        this.image = image;
    }

    @Override
    public int getId() {
        return image.getId();
    }

    @Override
    public long getSize() {
        // With no origin the size is 0; the small, medium, large and xlarge variants never add to
        // it.
        long fullSize = 0;
        if (image.origin != null) {
            fullSize = fullSize + image.origin.size;
        }
        return fullSize;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        List<Downloadable> list = new ArrayList<>();
        if (image.origin != null) {
            // The inner ApiFileDownloadable reports itself as needed for size calculation, while
            // this wrapper reports false.
            list.add(new ApiFileDownloadable(image.origin));
        }
        return list;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }
}
