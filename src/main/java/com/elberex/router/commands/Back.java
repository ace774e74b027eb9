package com.elberex.router.commands;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;

/**
 * Makes the parent of the current node current. The root is never popped.
 */
public class Back<T> extends NavigationCommand<T> {

    @Override
    public NavigationResult checkNavigation(Navigation<T> navigation) {
        if (state.isCurrentNodeEmpty() || state.getCurrentNode().getParent() == null) {
            return NavigationResult.Stop;
        }
        return NavigationResult.Ok;
    }

    @Override
    public void navigate(Navigation<T> navigation) {
        // The node left behind stays in the tree as a side branch.
        state.setCurrentNode(state.getCurrentNode().getParent());
    }

    @Override
    public NavigationKey getKey() {
        return NavigationKey.Back;
    }
}
