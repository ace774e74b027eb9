package com.elberex.router.navigation;

/**
 * Answer of a command check or an operator: Ok lets the navigation go on, Stop cancels it.
 */
public enum NavigationResult {
    Ok,
    Stop
}
