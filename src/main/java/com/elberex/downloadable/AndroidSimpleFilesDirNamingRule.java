/*
 * Places downloads in the app's private files directory by putting its absolute path and a slash
 * before the simple rule's file name.
 */
package com.elberex.downloadable;

import android.content.Context;

public class AndroidSimpleFilesDirNamingRule extends SimpleNamingRule {

    private final Context context;

    public AndroidSimpleFilesDirNamingRule(Context context) {
        this.context = context;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        // The result is the absolute files directory path, a "/", and the base rule's name.
        return context.getFilesDir().getAbsolutePath() + "/" +super.getFilenameFromDownloadable(downloadable);
    }
}
