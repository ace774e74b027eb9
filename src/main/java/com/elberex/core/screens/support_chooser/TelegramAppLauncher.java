/*
 * Opens the support contact in the Telegram app, using a telegram.me link built from the
 * configured handle. The intent is pinned to the app's package, so if the app is not installed
 * startActivity fails and a hint toast is shown. Both arguments are ignored.
 */
package com.elberex.core.screens.support_chooser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.configuration.ConfigurationManager;

import javax.inject.Inject;

public class TelegramAppLauncher implements ExternalAppLauncher{

    private final ConfigurationManager configurationManager;
    private static final String TELEGRAM_URL = "http://telegram.me/";

    @Inject
    public TelegramAppLauncher(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    @Override
    public void start(String email, boolean addSystemInfo) {
        Context context = BaseApp.getApplication();

        // Nothing happens without an application context.
        if (context == null) {

            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setData(Uri.parse(TELEGRAM_URL + configurationManager.getSupport().telegram));

            // Pinning the package stops the link from opening in a browser or another app.
            intent.setPackage("org.telegram.messenger");

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.common_mes_app_not_install_hint_text, Toast.LENGTH_SHORT).show();
        }
    }
}
