/*
 * Starts an external app for contacting support, with implementation-specific arguments.
 */
package com.elberex.core.screens.support_chooser;

public interface ExternalAppLauncher {

    void start(String email, boolean addSystemInfo);
}
