package com.elberex.router.navigation;

/**
 * Reacts to navigation. It is called before the command changes the state, so the state still
 * shows the outgoing item.
 */
public interface NavigationOperator<T> {

    /**
     * Brings whatever the operator controls in line with the state, e.g. after a restart.
     */
    void reapplyToCurrentState(NavigationState<T> state);

    /**
     * @return Stop to cancel the navigation, Ok otherwise
     */
    NavigationResult handleNavigation(NavigationKey key, NavigationState<T> state, Navigation<T> navigation);
}
