/*
 * Shows a blocking error dialog when a manager access denied event arrives, and turns its
 * confirmation into a logout; other events are ignored. The dialog is built on the context given
 * to the constructor, so that context must be able to show dialogs, such as an activity.
 */
package com.elberex.event.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

public class AccessDeniedListener implements AppEventListener {
    private final Context activityContext;
    public AccessDeniedListener(Context activityContext){
        this.activityContext = activityContext;
    }
    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.ManagerAccessDenied) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle(R.string.common_error_alert_title);
            builder.setMessage(R.string.common_manager_access_denied_2003_error);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout is fired as an event on the app-wide AppEventBus taken from the
                    // assembly, so the listeners of that event decide what logging out does.
                    BaseApp.getApplication().getAssembly().getInstance(AppEventBus.class).fireEventOnUiThread(new CoreEvents.Logout());
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the back key and touches outside cannot close it; OK is the only
            // way out, and OK always fires Logout.
            builder.setCancelable(false);
            builder.show();
        }
    }
}
