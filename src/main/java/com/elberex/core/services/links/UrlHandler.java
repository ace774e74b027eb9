package com.elberex.core.services.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

/**
 * Opens a link from a screen: links into the app go to their module, anything else to the app
 * the system picks for it (a browser for web pages).
 */
public class UrlHandler {

    private final LinkHandler linkHandler;

    @Inject
    public UrlHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /**
     * False when the link is empty or nothing on the device can open it.
     */
    public boolean handleUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        if (linkHandler.handle(url)) {
            return true;
        }
        // Only this view intent uses the trimmed link; linkHandler got the link as passed in.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No installed app handles this scheme.
            return false;
        }
    }
}
