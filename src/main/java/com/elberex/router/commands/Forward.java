package com.elberex.router.commands;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;

/**
 * Pushes the entry as a new child of the current node and makes it current.
 */
public class Forward<T> extends NavigationCommand<T> {

    @Override
    public NavigationResult checkNavigation(Navigation<T> navigation) {
        // There must be a current node to push under; an empty router starts with SetRoot.
        if (navigation.getEntry() == null || state.isCurrentNodeEmpty()) {
            return NavigationResult.Stop;
        }
        return NavigationResult.Ok;
    }

    @Override
    public void navigate(Navigation<T> navigation) {
        Node<StackEntry<T>> node = new Node<>(navigation.getEntry());
        state.getCurrentNode().addChild(node);
        state.setCurrentNode(node);
    }

    @Override
    public NavigationKey getKey() {
        return NavigationKey.Forward;
    }
}
