/*
 * Navigation hook that calls beforeStart on the module being shown whenever the navigation key is
 * NewRoot, Forward or Replace. Other keys are passed over, and every navigation is accepted with
 * Ok, so this operator never blocks a move.
 */
package com.elberex.modules;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

public class ModuleNavigationOperator implements NavigationOperator<Module> {
    @Override
    public void reapplyToCurrentState(NavigationState<Module> state) {
        //do nothing
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey navigationKey, NavigationState<Module> state, Navigation<Module> navigation) {
        switch (navigationKey) {
            case NewRoot:
            case Forward:
            case Replace:
                navigation.getEntry().getItem().beforeStart();
                break;
        }

        return NavigationResult.Ok;
    }
}
