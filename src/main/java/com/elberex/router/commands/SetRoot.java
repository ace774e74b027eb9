package com.elberex.router.commands;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;

/**
 * Drops the whole history and starts a new one with the entry as root.
 */
public class SetRoot<T> extends NavigationCommand<T> {

    @Override
    public NavigationResult checkNavigation(Navigation<T> navigation) {
        return navigation.getEntry() != null ? NavigationResult.Ok : NavigationResult.Stop;
    }

    @Override
    public void navigate(Navigation<T> navigation) {
        state.setNewRoot(navigation.getEntry());
    }

    @Override
    public NavigationKey getKey() {
        return NavigationKey.NewRoot;
    }
}
