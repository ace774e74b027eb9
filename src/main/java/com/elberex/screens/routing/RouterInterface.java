/*
 * Navigation contract requiring only a way to open the main screen.
 */
package com.elberex.screens.routing;

public interface RouterInterface {

    void startMainScreen();
}
