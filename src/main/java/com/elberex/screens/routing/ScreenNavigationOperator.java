package com.elberex.screens.routing;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * Drives the screens' lifecycle as the router moves: the screen navigation lands on is constructed
 * on its first showing and shown, the screen left is hided, and every screen that drops out of the
 * back stack is hided and then destroyed. Like every operator it runs before the command changes
 * the state, so the current node is still the outgoing screen.
 * Screens shown inside a container (ReplaceOnContainer) belong to the container screen, which runs
 * their lifecycle itself.
 */
public class ScreenNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        // The state is empty only before the first navigation; with no outgoing screen there is
        // nothing to hide or destroy.
        final Node<StackEntry<Screen>> current = state.isCurrentNodeEmpty() ? null : state.getCurrentNode();
        switch (key) {
            case NewRoot:
                // The whole old history goes, side branches included; destroy ignores screens
                // that are destroyed already.
                destroyTree(state.getRoot(), navigation.getEntry().getItem());
                show(navigation.getEntry().getItem());
                break;
            case Forward:
                // Forward keeps the outgoing screen in the back stack, so it is only hided, not
                // destroyed, and Back can show it again.
                if (current != null) {
                    current.getData().getItem().hided();
                }
                show(navigation.getEntry().getItem());
                break;
            case Replace:
            case Back:
                if (current == null) {
                    break;
                }
                // The replaced or left screen can't be reached by back any more.
                leave(current.getData().getItem());
                if (key == NavigationKey.Replace) {
                    show(navigation.getEntry().getItem());
                } else if (current.getParent() != null) {
                    show(current.getParent().getData().getItem());
                }
                break;
            case BackToMark:
                backToMark(current, navigation.getEntry());
                break;
            default:
                break;
        }
        // Always Ok: the lifecycle never stops a navigation.
        return NavigationResult.Ok;
    }

    /**
     * Every screen above the marked entry is left for good. A mark that is not on the current path
     * lies in a nested router, which handles its own screens, so nothing happens here then.
     */
    private void backToMark(Node<StackEntry<Screen>> current, StackEntry<Screen> target) {
        Node<StackEntry<Screen>> node = current;
        while (node != null && node.getData() != target) {
            node = node.getParent();
        }
        // A null node means the mark is not on this path; node == current means the mark is the
        // current entry, and nothing is left.
        if (node == null || node == current) {
            return;
        }
        // Leaves the screens from the current one up to the mark, excluding it: on a path A, B, C
        // with the mark on A, C and then B are left.
        for (Node<StackEntry<Screen>> left = current; left != node; left = left.getParent()) {
            leave(left.getData().getItem());
        }
        show(target.getItem());
    }

    private void destroyTree(Node<StackEntry<Screen>> node, Screen keep) {
        if (node == null) {
            return;
        }
        // Nodes without data are skipped; the incoming root screen is kept even if it was already
        // in the old tree.
        if (node.getData() != null && node.getData().getItem() != keep) {
            leave(node.getData().getItem());
        }
        for (Node<StackEntry<Screen>> child : node.getChildren()) {
            destroyTree(child, keep);
        }
    }

    /**
     * A shown screen can't be destroyed, so it is hided first.
     */
    private void leave(Screen screen) {
        screen.hided();
        screen.destroy();
    }

    /**
     * A screen whose view no activity has built yet (set in a module's beforeStart) is shown by
     * the activity that builds it.
     */
    private void show(Screen screen) {
        if (!screen.isConstructed()) {
            screen.construct();
        }
        // construct may leave the view unbuilt, so showed waits for the view.
        if (screen.getView().isConstructed()) {
            screen.showed();
        }
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
        // The lifecycle follows navigation only; reapplying must not show a screen twice.
    }
}
