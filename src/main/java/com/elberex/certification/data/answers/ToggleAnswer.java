package com.elberex.certification.data.answers;

/**
 * An answer the user selects or leaves.
 */
public interface ToggleAnswer extends Answer {
    /**
     * Sets whether the user has chosen this answer; isSelected reads it back.
     */
    void setSelected(boolean selected);

    boolean isSelected();
}
