package com.elberex.certification.widgets.pager;

import com.elberex.certification.data.Question;

/**
 * Told when a question page becomes answered (selected true) or not.
 */
public interface QuestionListener {
    /**
     * Called on each change of the answered state, with the question's position.
     */
    void onSelect(Question question, int position, boolean selected);
}
