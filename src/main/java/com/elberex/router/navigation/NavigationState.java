package com.elberex.router.navigation;

import com.elberex.dataset.tree.Node;
import com.elberex.dataset.tree.Tree;
import com.elberex.router.StackEntry;

/**
 * History of a router as a tree of entries, plus the node shown now. The path from the current
 * node up to the root is the back stack; other branches are left over from back and replace.
 */
public class NavigationState<T> {

    private final Tree<StackEntry<T>> history = new Tree<>();
    private Node<StackEntry<T>> currentNode;

    public Tree<StackEntry<T>> getHistory() {
        return history;
    }

    public Node<StackEntry<T>> getRoot() {
        return history.getRoot();
    }

    public Node<StackEntry<T>> getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(Node<StackEntry<T>> currentNode) {
        this.currentNode = currentNode;
    }

    /**
     * Starts a fresh history with the entry as its only node, which also becomes current.
     */
    public void setNewRoot(StackEntry<T> entry) {
        Node<StackEntry<T>> root = new Node<>(entry);
        history.setRoot(root);
        currentNode = root;
    }

    /**
     * A missing node and a node without an entry both count as empty.
     */
    public boolean isEmpty(Node<StackEntry<T>> node) {
        return node == null || node.getData() == null;
    }

    public boolean isCurrentNodeEmpty() {
        return isEmpty(currentNode);
    }

    public boolean isRootEmpty() {
        return isEmpty(history.getRoot());
    }
}
