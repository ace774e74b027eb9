/*
 * Puts each file named by the parent rule in a folder named after the app's name string, inside
 * the public Downloads directory.
 */
package com.elberex.downloadable.download;

import android.content.Context;
import android.os.Environment;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleNamingRule;
import com.elberex.downloadable_android.R;

import java.io.File;

public class DownloadsDirectoryNamingRule extends SimpleNamingRule {
    private Context context;

    public DownloadsDirectoryNamingRule(Context context) {
        this.context = context;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        final File downloadsDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator +
                context.getString(R.string.app_name));
        // Runs on every call and its result is ignored, so an existing folder is fine and a
        // failure only shows when the file is opened.
        downloadsDir.mkdirs();
        return downloadsDir.getAbsolutePath() + File.separator + super.getFilenameFromDownloadable(downloadable);
    }
}
