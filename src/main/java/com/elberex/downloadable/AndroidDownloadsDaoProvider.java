/*
 * Opens the "downloads" database at schema version 3, whose only table holds
 * DatabaseQueueDownloadable rows.
 */
package com.elberex.downloadable;

import android.content.Context;

import com.elberex.objectstore.AndroidDaoProvider;

public class AndroidDownloadsDaoProvider extends AndroidDaoProvider{
    public AndroidDownloadsDaoProvider(Context context) {
        // Raising the version number is what signals a schema change to the base provider.
        super(context, "downloads", null, 3);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[] {
                DatabaseQueueDownloadable.class
        };
    }
}
