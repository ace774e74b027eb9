/*
 * Maps a downloadable to the file name it is saved under.
 */
package com.elberex.downloadable;

public interface NamingRule {
    String getFilenameFromDownloadable(Downloadable downloadable);
}
