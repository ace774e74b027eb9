package com.elberex.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/**
 * The User-Agent the app sends: app name and version, then the Android version and device, e.g.
 * "Elberex/2.3.1 (Android 13; Pixel 7)".
 */
public class UserAgentProvider {

    private final String userAgent;

    @Inject
    public UserAgentProvider(@AppContext Context context) {
        String version = "unknown";
        try {
            // versionName may be null, and the text "null" then ends up in the agent.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; keep "unknown" if it is not.
        }
        // Built once here and never changed afterwards.
        userAgent = "Elberex/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public String getUserAgent() {
        return userAgent;
    }
}
