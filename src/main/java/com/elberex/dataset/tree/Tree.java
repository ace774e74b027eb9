package com.elberex.dataset.tree;

/**
 * Tree reached through its root node; a tree without a root is empty.
 */
public class Tree<T> {

    private Node<T> root;

    public Node<T> getRoot() {
        return root;
    }

    /**
     * Drops the previous root together with all its branches.
     */
    public void setRoot(Node<T> root) {
        // Passing null makes the tree empty again.
        this.root = root;
    }

    public boolean isEmpty() {
        return root == null;
    }
}
