/*
 * Lazily creates and caches a PrintHelper and a PrintManager for the Activity given to
 * fromActivity, which sits in a static field shared by all instances. fromActivity must run before
 * either getter, and a later call does not replace objects already cached.
 */
package com.elberex.core.di;

import android.app.Activity;
import android.content.Context;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;

public class ShareHelperProvider {

    private static Activity activity;
    private PrintHelper printHelper;
    private PrintManager printManager;

    public PrintHelper getPrintHelper() {
        if (printHelper == null) {
            printHelper = new PrintHelper(activity);
        }
        return printHelper;
    }

    public PrintManager getPrintManager() {
        if (printManager == null) {
            printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        }
        return printManager;
    }

    public Activity getActivity() {
        return activity;
    }

    public void fromActivity(Activity context) {
        activity = context;
    }
}
