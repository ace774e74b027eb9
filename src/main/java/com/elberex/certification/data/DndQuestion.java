package com.elberex.certification.data;

import com.elberex.certification.data.answers.DndAnswer;

import java.util.List;

/**
 * Drag-and-drop question: every answer must be dropped onto its own question text.
 */
public class DndQuestion extends Question<DndAnswer> {
    /**
     * items are the answers to drop; id and title go to Question.
     */
    public DndQuestion(int id, String title, List<DndAnswer> items) {
        super(id, title, items);
    }
}
