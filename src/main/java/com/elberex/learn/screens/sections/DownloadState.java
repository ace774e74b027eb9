package com.elberex.learn.screens.sections;

import com.elberex.core.utils.FileSizeUtils;

/**
 * Download state of course.
 */
public class DownloadState {

    /**
     * Sizes are in kilobytes. isHd selects which variant the string getters return.
     */
    public long sizeHdKb;
    public long sizeSdKb;
    public boolean isHd;
    public String sizeHd;
    public String sizeSd;
    public String sizeHdWithHdSuffix;

    public DownloadState(long sizeHdKb, long sizeSdKb) {
        // Non-positive sizes become empty strings.
        sizeHd = getReadableSize(sizeHdKb);
        sizeSd = getReadableSize(sizeSdKb);
        sizeHdWithHdSuffix = sizeHd + " (HD)";
        this.sizeHdKb = sizeHdKb;
        this.sizeSdKb = sizeSdKb;
    }

    /**
     * Gets size with (HD) suffix if hd version is selected
     *
     * @return size with or without (HD) suffix
     */
    public String getSizeWithSuffixIfApplicable() {
        return isHd ? sizeHdWithHdSuffix : sizeSd;
    }

    /**
     * Gets size of selected version
     *
     * @return size without (HD) suffix
     */
    public String getSizeWithoutSuffix() {
        return isHd ? sizeHd : sizeSd;
    }

    /**
     * Gets progress string
     *
     * @param progress current progress of download
     * @return progress string
     */
    public String getProgressString(long progress) {
        String postfix;
        long full;
        if (isHd) {
            full = sizeHdKb;
            postfix = sizeHdWithHdSuffix;
        } else {
            full = sizeSdKb;
            postfix = sizeSd;
        }
        // Integer division yields one percent of the total, so progress is expected in 0..100. For
        // example, 2050 KB at 50 gives 20 * 50 = 1000 KB. The division truncates, so totals under
        // 100 KB always show zero.
        full = full / 100;

        String progressStr = FileSizeUtils.readableFileSize(full * progress);

        progressStr += "/" + postfix;
        return progressStr;
    }

    private String getReadableSize(long size) {
        if (size > 0) {
            return FileSizeUtils.readableFileSize(size);
        } else {
            return "";
        }
    }
}
