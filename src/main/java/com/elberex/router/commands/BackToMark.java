package com.elberex.router.commands;

import com.elberex.dataset.tree.Node;
import com.elberex.router.Router;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationResult;

/**
 * Goes back to the marked entry given in the navigation. An entry on the current path becomes
 * current; an entry found in the nested router of the current entry is reached by that router
 * going back to the mark, and this state stays as it is.
 */
public class BackToMark<T> extends NavigationCommand<T> {

    private final String mark;

    public BackToMark(String mark) {
        this.mark = mark;
    }

    @Override
    public NavigationResult checkNavigation(Navigation<T> navigation) {
        // No entry means no mark was found.
        return navigation.getEntry() != null ? NavigationResult.Ok : NavigationResult.Stop;
    }

    @Override
    public void navigate(Navigation<T> navigation) {
        StackEntry<T> target = navigation.getEntry();
        Node<StackEntry<T>> node = state.getCurrentNode();

        while (node != null && node.getData() != target) {
            node = node.getParent();
        }

        if (node != null) {
            state.setCurrentNode(node);
        } else if (!state.isCurrentNodeEmpty()) {
            Router<T> nestedRouter = state.getCurrentNode().getData().getRouter();
            if (nestedRouter != null) {
                nestedRouter.back(mark);
            }
        }
    }

    @Override
    public NavigationKey getKey() {
        return NavigationKey.BackToMark;
    }
}
