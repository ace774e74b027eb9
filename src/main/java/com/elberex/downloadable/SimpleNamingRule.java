/*
 * Names the saved file after the last path segment of the download's URL.
 */
package com.elberex.downloadable;

public class SimpleNamingRule implements NamingRule {
    @Override
    public String getFilenameFromDownloadable(Downloadable download) {
        if (download == null || download.getUrl() == null) {
            throw new NullPointerException();
        }
        return download.getUrl().substring(download.getUrl().lastIndexOf("/") + 1, download.getUrl().length());
    }
}
