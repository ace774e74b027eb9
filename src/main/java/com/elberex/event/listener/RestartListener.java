/*
 * Asks the user to restart when a restart needed event arrives, then finishes the current activity
 * and launches RestartIntent from the application once a MainActivity has been destroyed. The
 * dialog field remembers the last dialog shown, so repeated events never show more than one at a
 * time. Confirming and cancelling both lead to the same restart, so the dialog cannot be closed
 * without restarting.
 */
package com.elberex.event.listener;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.view.MainActivity;

public class RestartListener implements AppEventListener {
    private final Context activityContext;
    private Dialog dialog;

    public RestartListener(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.RestartNeeded) {
            // Null before the first event; a dialog still showing suppresses new ones, while a
            // dismissed one is replaced by a fresh dialog on the next event.
            if (dialog == null || !dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle(R.string.common_restart_settings_change_alert_title);
                builder.setMessage(R.string.common_module_unavailable_1006_error);
                builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    restartActivity();
                });
                // The builder stays cancelable, so the back key or a touch outside also restarts
                // instead of simply closing the dialog.
                builder.setOnCancelListener(dialogInterface -> {
                    dialogInterface.dismiss();
                    restartActivity();
                });
                dialog = builder.show();
            }
        }
    }

    // Finishes the current activity and relaunches the app once MainActivity is destroyed.
    private void restartActivity() {
        ((Activity) activityContext).finish();
        // finish() does not destroy the activity at once, so a callback registered just after it
        // still sees that destruction. The check matches any MainActivity, not only this context.
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    BaseApp.getApplication().startActivity(new RestartIntent());
                    // Unregistering keeps later MainActivity destructions from launching the app
                    // again.
                    BaseApp.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            // The remaining callbacks are required by the interface and do nothing; only
            // destruction matters here.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        };
        BaseApp.getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
