package com.elberex.router.commands;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

/**
 * One kind of change to a router state. The router sets the state, asks checkNavigation, lets the
 * operators see the navigation under getKey and only then calls navigate.
 */
public abstract class NavigationCommand<T> {

    protected NavigationState<T> state;

    public void setEnvironment(NavigationState<T> state) {
        this.state = state;
    }

    /**
     * @return Ok when the navigation can be applied to the state, Stop otherwise
     */
    public abstract NavigationResult checkNavigation(Navigation<T> navigation);

    public abstract void navigate(Navigation<T> navigation);

    public abstract NavigationKey getKey();
}
