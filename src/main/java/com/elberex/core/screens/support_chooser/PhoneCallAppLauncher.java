/*
 * Opens the system dialer with the given number filled in, started from the application context;
 * the call itself is left to the user.
 */
package com.elberex.core.screens.support_chooser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elberex.core.app.BaseApp;

import javax.inject.Inject;

/**
 * Opens the dialer with a number filled in; the user places the call.
 */
public class PhoneCallAppLauncher {

    @Inject
    public PhoneCallAppLauncher() {
    }

    public void start(String phone) {
        Context context = BaseApp.getApplication();

        // With no application object there is nothing to start from, so the request is dropped
        // silently.
        if (context == null) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If no app handles ACTION_DIAL, the ActivityNotFoundException is only logged here.
            e.printStackTrace();
        }
    }
}
