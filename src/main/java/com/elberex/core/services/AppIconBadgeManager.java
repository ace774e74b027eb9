/*
 * Sends the app's badge count as a broadcast that names the launcher activity, so a launcher that
 * shows badges can put the number on the right icon. Each call looks the launch activity up again
 * through the package manager, and nothing is sent when the app has none.
 */
package com.elberex.core.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Puts the unread count on the launcher icon through the badge broadcast that launchers
 * supporting badges listen to; launchers without badges ignore it.
 */
@Singleton
public class AppIconBadgeManager {

    static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private final Context context;

    @Inject
    public AppIconBadgeManager(@AppContext Context context) {
        this.context = context;
    }

    public void setCount(int count) {
        // Negative counts are sent as zero; for example, -3 goes out as 0.
        if (count < 0) {
            count = 0;
        }
        // Without a launch intent, or with an intent that has no component, the method returns
        // before anything is broadcast.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // The count, package and class ride as extras under these keys, which the receiving
        // launcher reads.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
