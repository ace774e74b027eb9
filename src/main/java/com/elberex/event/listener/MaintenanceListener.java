/*
 * Shows a maintenance alert on the activity context when a Maintenance event arrives and ignores
 * every other event. The last dialog is kept, so a burst of such events opens just one alert.
 */
package com.elberex.event.listener;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.elberex.R;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

/**
 * Tells the user the server is under maintenance when a Maintenance event arrives; one dialog at
 * a time, however many requests fail.
 */
public class MaintenanceListener implements AppEventListener {
    private final Context activityContext;
    private Dialog dialog;

    public MaintenanceListener(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.Maintenance) {
            // A new alert opens only when none was built yet or the last one has been dismissed.
            if (dialog == null || !dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle(R.string.common_error_alert_title);
                builder.setMessage(R.string.common_maintenance_1000_error);
                builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dialogInterface.dismiss());
                // show() builds, displays and returns the dialog, so the check above sees it at
                // once.
                dialog = builder.show();
            }
        }
    }
}
