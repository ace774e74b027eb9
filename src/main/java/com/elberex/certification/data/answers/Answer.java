package com.elberex.certification.data.answers;

/**
 * An item that can be right or wrong.
 */
public interface Answer extends Item {
    /**
     * True when the user's answer to this item is right, by each kind's own rule.
     */
    boolean isCorrect();
}
