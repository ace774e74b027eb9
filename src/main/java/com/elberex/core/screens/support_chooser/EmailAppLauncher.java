/*
 * Opens the user's email app addressed to the configured support mailbox, with a given subject.
 * When asked, it adds a body with the app version, OS release and API level, and the device name.
 * It runs from the application context, so the activity starts in a new task, and any failure to
 * start it shows a short toast instead. The recipient is read from configuration at construction
 * and can be replaced through mailTo.
 */
package com.elberex.core.screens.support_chooser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.configuration.ConfigurationManager;

import javax.inject.Inject;

public class EmailAppLauncher implements ExternalAppLauncher {

    /**
     * Used both in the mailto: URI and in EXTRA_EMAIL.
     */
    private String mailTo;

    @Inject
    public EmailAppLauncher(ConfigurationManager manager) {
        mailTo = manager.getSupport().mail;
    }

    @Override
    public void start(String emailHint, boolean addSystemInfo) {
        Context context = BaseApp.getApplication();

        // With no application instance there is no context to start from or toast with, so the
        // call does nothing.
        if (context == null) {

            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setData(Uri.parse("mailto:" + mailTo));

            // Starting an activity from a non-activity context needs this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                    mailTo
            });

            intent.putExtra(Intent.EXTRA_SUBJECT, emailHint);

            // Stays empty if the package lookup fails, and the system-info text is then built with
            // an empty version.
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (addSystemInfo) {
                intent.putExtra(Intent.EXTRA_TEXT,
                        context.getResources().getString(R.string.common_system_info_email,
                                version, Build.VERSION.RELEASE +
                                        " (" + Build.VERSION.SDK_INT + ")",
                                getDeviceName()));
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.common_not_installed_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this for chaining, and the new address applies to later start calls.
     */
    public EmailAppLauncher mailTo(String mailTo) {
        this.mailTo = mailTo;
        return this;
    }

    /**
     * Avoids repeating the maker when the model already starts with it. For example, manufacturer
     * "abc" with model "abc 10" gives "Abc 10", while model "Q5" gives "Abc Q5".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first char and leaves the rest as it is; null or empty gives an empty
     * string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
