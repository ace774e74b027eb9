/*
 * Holds up to five size variants of one picture, each an ApiFile read from the JSON keys sm, md,
 * lg, xlg and origin. As a Downloadable it is only a container: it has no url of its own, reports
 * size -1, and is skipped for size calculation. The variants are reached through getInnerContent,
 * and the nested Size enum gives each variant a default display size and an error padding.
 */
package com.elberex.core.data.api;

import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.image.ImageSize;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Image implements Serializable, Downloadable {
    @SerializedName("sm")
    public ApiFile small;
    @SerializedName("lg")
    public ApiFile large;
    @SerializedName("md")
    public ApiFile medium;
    @SerializedName("xlg")
    public ApiFile xlarge;
    @SerializedName("origin")
    public ApiFile origin;

    public Image() {
    }

    public Image(ApiFile origin) {
        this.origin = origin;
    }

    public Image(String url) {
        // The single url becomes the origin variant with size -1.
        this.origin = new ApiFile(url, -1);
    }

    /**
     * Picks the first variant present in the order medium, small, large, origin. ApiFile does not
     * override hashCode, so the id follows that ApiFile object, not its url. With no variant at
     * all, every call draws a new random number, so the id is not stable between calls.
     */
    public int getId() {
        if (medium != null) {
            return medium.hashCode();
        }
        if (small != null) {
            return small.hashCode();
        }
        if (large != null) {
            return large.hashCode();
        }
        if (origin != null) {
            return origin.hashCode();
        }
        return new Random().nextInt();
    }

    public boolean hasSize(Size size) {
        // The true start value is never returned, because each of the four Size constants has its
        // own case.
        boolean contains = true;

        switch (size) {
            case SMALL:
                // A variant counts only if it exists and its url is non-empty; a size alone is not
                // enough.
                contains = small != null && !StringUtils.isEmpty(small.url);
                break;
            case MEDIUM:
                contains = medium != null && !StringUtils.isEmpty(medium.url);
                break;
            case ORIGIN:
                contains = origin != null && !StringUtils.isEmpty(origin.url);
                break;
            case LARGE:
                contains = large != null && !StringUtils.isEmpty(large.url);
                break;
        }

        return contains;
    }

    @Override
    public long getSize() {
        // The container has no size or url of its own; its files come from getInnerContent.
        return -1;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // One SimpleUrlDownloadable per non-null variant, in the order small, medium, large,
        // origin; a present variant is added even if its url is null.
        List<Downloadable> list = new ArrayList<>();
        if (small != null) list.add(new SimpleUrlDownloadable(small.url));
        if (medium != null) list.add(new SimpleUrlDownloadable(medium.url));
        if (large != null) list.add(new SimpleUrlDownloadable(large.url));
        if (origin != null) list.add(new SimpleUrlDownloadable(origin.url));
        return list;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }

    /**
     * The default sizes are 40 by 40 for SMALL, 100 by 100 for MEDIUM and ORIGIN, and 512 by 288
     * for LARGE; the error padding is 0 for all four.
     */
    public enum Size {
        SMALL(new ImageSize(40, 40), 0),
        MEDIUM(new ImageSize(100, 100), 0),
        ORIGIN(new ImageSize(100, 100), 0),
        LARGE(new ImageSize(512, 288), 0);

        private final ImageSize mDefaultSize;
        private final int mErrorPadding;

        Size(ImageSize defaultSize, int errorPadding) {
            mDefaultSize = defaultSize;
            mErrorPadding = errorPadding;
        }

        public int getErrorPadding() {
            return mErrorPadding;
        }

        public ImageSize getDefaultSize() {
            return mDefaultSize;
        }
    }

    public boolean hasOrigin() {
        // Unlike hasSize(ORIGIN), an empty url passes here; only a null url is rejected.
        return origin != null && origin.url != null;
    }
}
