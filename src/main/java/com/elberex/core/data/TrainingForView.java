/*
 * Copies a stored Training into a view model with extra progress and isHd values; isHd chooses
 * which stored size getSize returns.
 */
package com.elberex.core.data;

import com.elberex.core.data.db.tables.training.Training;

public class TrainingForView extends Training {
    public int progress;
    public boolean isHd;

    /**
     * Only the listed fields are copied; progress and isHd start at 0 and false.
     */
    public TrainingForView(Training training) {
        id = training.id;
        name = training.name;
        image = training.image;
        downloadStatus = training.downloadStatus;
        sdSize = training.sdSize;
        hdSize = training.hdSize;
        sdDownloadable = training.sdDownloadable;
        hdDownloadable = training.hdDownloadable;
    }

    public long getSize() {
        return isHd ? hdSize : sdSize;
    }

    public boolean hasVideoContent() {
        // Both downloadables and their videoContent must be non-null; if SD already has video, the
        // HD side is not read.
        return sdDownloadable.videoContent.size() > 0 || hdDownloadable.videoContent.size() > 0;
    }

    public boolean hasSdVideoContent() {
        return sdDownloadable.videoContent.size() > 0;
    }

    public boolean hasHdVideoContent() {
        return hdDownloadable.videoContent.size() > 0;
    }
}
