/*
 * Tells the screen being navigated away from that it has been hidden, by calling hided on the
 * screen at the current node of the state it receives. Replace, Forward, NewRoot, Back and
 * BackToMark all hide that whole screen. ReplaceOnContainer hides only one pane, and only when the
 * current screen is a DualPaneScreen.
 */
package com.elberex.screens.android.app.operators;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;

public class AndroidScreenHidedNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> newState, Navigation<Screen> navigation) {
        // Read before the switch. It is null when the state has no current node or that node has
        // no data, and then nothing is hidden.
        Screen currentScreen = this.getCurrentScreenOrNull(newState);
        switch (key) {
            case Replace:
            case Forward:
            case NewRoot: {
                if (null != currentScreen) {
                    currentScreen.hided();
                }
                break;
            }
            case Back: {
                if (null != currentScreen) {
                    currentScreen.hided();
                }
                break;
            }
            case BackToMark: {
                if (null != currentScreen) {
                    currentScreen.hided();
                }
                break;
            }
            case ReplaceOnContainer: {
                final StackEntry<Screen> screenStackEntry = navigation.getEntry();
                // Container screens other than DualPaneScreen get no hided call for a nested
                // replacement.
                if (null != currentScreen
                        && currentScreen instanceof DualPaneScreen
                        && null != screenStackEntry) {
                    final DualPaneScreen dualPaneScreen = (DualPaneScreen) currentScreen;
                    // The pane is picked by the incoming screen's class. The left pane is checked
                    // first, and a class that matches neither pane hides nothing.
                    if (dualPaneScreen.isScreenForLeftContainer(screenStackEntry.getItem().getClass())) {
                        dualPaneScreen.getLeft().hided();
                    } else if (dualPaneScreen.isScreenForRightContainer(screenStackEntry.getItem().getClass())) {
                        dualPaneScreen.getRight().hided();
                    }
                }
                break;
            }
        }
        return NavigationResult.Ok;
    }

    private Screen getCurrentScreenOrNull(final NavigationState<Screen> state) {
        final Node<StackEntry<Screen>> currentStackEntry = state.getCurrentNode();
        if (currentStackEntry != null && currentStackEntry.getData() != null) {
            return currentStackEntry.getData().getItem();
        }
        return null;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> navigationState) {

    }
}
