/*
 * Describes a PDF file to download from an ApiFile's url and size. It marks the file as counted
 * when the download size is calculated.
 */
package com.elberex.learn.data.beans.downloadable;

import com.elberex.core.data.api.ApiFile;
import com.elberex.downloadable.SimpleUrlDownloadable;

public class PdfDownloadable extends SimpleUrlDownloadable {

    public PdfDownloadable(ApiFile apiFile) {
        super(apiFile.url, apiFile.size);
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }
}
