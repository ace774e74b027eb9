package com.elberex.router.commands;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;

/**
 * Puts the entry in place of the current node: it becomes a sibling of that node under the same
 * parent, so back skips the replaced item. Replacing the root starts a new history.
 */
public class Replace<T> extends NavigationCommand<T> {

    @Override
    public NavigationResult checkNavigation(Navigation<T> navigation) {
        if (navigation.getEntry() == null || state.isCurrentNodeEmpty()) {
            return NavigationResult.Stop;
        }
        return NavigationResult.Ok;
    }

    @Override
    public void navigate(Navigation<T> navigation) {
        Node<StackEntry<T>> parent = state.getCurrentNode().getParent();

        if (parent == null) {
            state.setNewRoot(navigation.getEntry());
        } else {
            // The replaced node stays in the tree as a side branch.
            Node<StackEntry<T>> node = new Node<>(navigation.getEntry());
            parent.addChild(node);
            state.setCurrentNode(node);
        }
    }

    @Override
    public NavigationKey getKey() {
        return NavigationKey.Replace;
    }
}
