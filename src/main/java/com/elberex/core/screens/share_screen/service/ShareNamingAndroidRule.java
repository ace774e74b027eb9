package com.elberex.core.screens.share_screen.service;

import android.content.Context;

import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;

/**
 * Local file of a document to share: where the modules download their documents, the app's files
 * directory under the last segment of the URL.
 */
public class ShareNamingAndroidRule extends AndroidSimpleFilesDirNamingRule {

    /**
     * Adds no rule of its own; naming comes entirely from the parent class.
     */
    public ShareNamingAndroidRule(Context context) {
        super(context);
    }
}
