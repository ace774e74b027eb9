/*
 * A Module whose lifecycle hooks do nothing; its only behavior is a logout confirmation dialog.
 * The logoutDialog field holds the dialog while it is on screen, so repeated calls do not stack
 * dialogs.
 */
package com.elberex.modules;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.CoreEvents;

public class ExitModule implements Module {

    public static final int MODULE_ID = 43799;
    private AlertDialog logoutDialog;

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {
        //Empty
    }

    @Override
    public void setArguments(ModuleArguments moduleArguments) {
        //Empty
    }

    @Override
    public void beforeStart() {
        //Empty
    }

    public void showLogoutDialog(Context context) {
        // A call while a dialog is still showing does nothing, even if it passes a different
        // context.
        if (logoutDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.common_logout_alert_title));
            builder.setMessage(context.getString(R.string.common_want_to_logout_hint_text));
            // Confirming fires the logout event on the app bus and also broadcasts
            // "com.elberex.logout" for receivers outside it.
            builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                BaseApp.getApplication().getAppEventBus().fireEventOnUiThread(new CoreEvents.Logout());
                context.sendBroadcast(new Intent("com.elberex.logout"));
            });
            builder.setNegativeButton(android.R.string.cancel, null);

            // The dismiss listener clears the field however the dialog closes. The next call then
            // builds a fresh dialog from its own context.
            builder.setOnDismissListener(dialogInterface -> logoutDialog = null);
            logoutDialog = builder.show();
        }
    }
}
