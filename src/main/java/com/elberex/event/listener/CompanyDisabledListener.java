/*
 * Shows a non-cancelable error dialog when a company disabled event arrives; pressing OK fires a
 * Logout event, dismisses the dialog and finishes the activity. The stored context is cast to
 * Activity on that click, so it must be an Activity or the click throws ClassCastException. Other
 * events are ignored.
 */
package com.elberex.event.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

public class CompanyDisabledListener implements AppEventListener {
    private final Context activityContext;

    public CompanyDisabledListener(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.CompanyDisabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle(R.string.common_error_alert_title);
            builder.setMessage(R.string.common_company_unavailable_2002_error);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout is fired before finish() is called, and the dialog is dismissed in
                    // between.
                    BaseApp.getApplication().getAssembly().getInstance(AppEventBus.class).fireEventOnUiThread(new CoreEvents.Logout());
                    dialog.dismiss();
                    ((Activity) activityContext).finish();
                }
            });
            // Non-cancelable, so the OK handler always runs before the dialog goes away, and with
            // it the logout and the finish.
            builder.setCancelable(false);
            builder.show();
        }

    }
}
