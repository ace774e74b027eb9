/*
 * Hands out whatever PrintHelper setPrintHelper last stored in a static field shared by all
 * instances, or null before any call.
 */
package com.elberex.core.di;

import android.support.v4.print.PrintHelper;

import javax.inject.Provider;

public class PrintHelperProvider implements Provider<PrintHelper> {
    private static PrintHelper printHelper;

    public void setPrintHelper(PrintHelper printHelper) {
        PrintHelperProvider.printHelper = printHelper;
    }

    @Override
    public PrintHelper get() {
        return printHelper;
    }
}
