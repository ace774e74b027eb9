package com.elberex.router.navigation;

/**
 * Kind of navigation, passed to operators so they know how the state is about to change.
 */
public enum NavigationKey {
    NewRoot,
    Forward,
    Replace,
    ReplaceOnContainer,
    Back,
    BackToMark
}
