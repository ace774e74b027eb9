package com.elberex.router.commands;

import com.elberex.router.Router;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;

/**
 * Shows the entry inside the current item, which acts as a container (e.g. a pane of a tablet
 * screen). The current node stays current, so back and forward keep working from the container.
 * When the current entry has a nested router, that router replaces its own current item.
 */
public class ReplaceOnContainer<T> extends NavigationCommand<T> {

    @Override
    public NavigationResult checkNavigation(Navigation<T> navigation) {
        // Without a current item there is no container to show the entry in.
        return state.isCurrentNodeEmpty() ? NavigationResult.Stop : NavigationResult.Ok;
    }

    @Override
    public void navigate(Navigation<T> navigation) {
        Router<T> nestedRouter = state.getCurrentNode().getData().getRouter();

        if (nestedRouter != null) {
            nestedRouter.replace(navigation.getEntry().getItem());
        }
    }

    @Override
    public NavigationKey getKey() {
        return NavigationKey.ReplaceOnContainer;
    }
}
