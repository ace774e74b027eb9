/*
 * Runs an action either at once or after the user confirms a warning dialog, depending on the
 * connection type and a configuration setting.
 */
package com.elberex.core.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elberex.core.R;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;

import javax.inject.Inject;

public class NetworkDialogWrapper {

    private final ConfigurationManager configurationManager;
    private final NetworkStateProvider networkStateProvider;

    @Inject
    public NetworkDialogWrapper(ConfigurationManager configurationManager,
                                NetworkStateProvider networkStateProvider) {
        this.configurationManager = configurationManager;
        this.networkStateProvider = networkStateProvider;
    }

    public void showNetworkDialog(Context context, int messageRes, DialogInterface.OnClickListener onClickListener) {
        // parseBoolean is true only for 'true' in any case, so a missing or different setting
        // turns the warning off.
        boolean isLowInternetTraffic = Boolean.parseBoolean(configurationManager.getSettings().get("internet_connection_warning"));
        if (networkStateProvider.isConnectedMobile() && isLowInternetTraffic) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.common_3g_connection_limit_alert_title);
            dialog.setMessage(messageRes);
            dialog.setPositiveButton(android.R.string.ok, onClickListener);
            // Cancel just closes the dialog without calling the listener.
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.show();
        } else {
            // No warning needed: the listener runs directly with a null dialog and
            // BUTTON_POSITIVE, so it must not rely on the dialog argument.
            onClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
