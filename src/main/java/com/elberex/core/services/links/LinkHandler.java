package com.elberex.core.services.links;

import android.content.Context;

import com.elberex.core.R;
import com.elberex.core.app.LauncherIntent;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/**
 * Opens links to the app's own modules (in-app links and deep links in the app's scheme) through
 * the launcher, which starts the module and its item. Other links are left to the caller.
 */
public class LinkHandler {

    private final Context context;

    @Inject
    public LinkHandler(@AppContext Context context) {
        this.context = context;
    }

    /**
     * The module and item the link points at, or null when it is not a link into the app.
     */
    public ElberexUri parse(String url) {
        // parse accepts the scheme resource with or without "://".
        return ElberexUri.parse(url, context.getString(R.string.app_schema));
    }

    /**
     * True when the link was opened in the app; false means the caller should open it itself.
     */
    public boolean handle(String url) {
        // Web pages and other schemes return false here, leaving them to the caller.
        if (parse(url) == null) {
            return false;
        }
        // The launcher gets the original link string, not the parsed ElberexUri.
        context.startActivity(new LauncherIntent(url));
        return true;
    }
}
