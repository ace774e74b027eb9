package com.elberex.dataset;

/**
 * Immutable holder for two values, read through the public fields.
 */
public class Pair<L, R> {

    /**
     * The references are final, but the objects they hold may still change.
     */
    public final L left;
    public final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }
}
