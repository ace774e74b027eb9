package com.elberex.dataset.tree;

import java.util.LinkedList;
import java.util.List;

/**
 * Tree node that knows its parent and keeps its children in insertion order.
 */
public class Node<T> {

    private final T data;
    private final List<Node<T>> children = new LinkedList<>();
    private Node<T> parent;

    public Node(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Null for a root node.
     */
    public Node<T> getParent() {
        return parent;
    }

    public List<Node<T>> getChildren() {
        // This is the live list. Adding to it directly leaves the child's parent unset.
        return children;
    }

    /**
     * Appends the child and makes this node its parent.
     */
    public void addChild(Node<T> child) {
        // A child already under another node stays in that node's list too. Only its parent link
        // moves.
        child.parent = this;
        children.add(child);
    }
}
