package com.elberex.certification.data;

import com.elberex.certification.data.answers.Item;

import java.util.List;

/**
 * Open question: the user writes the answer, which a reviewer checks later.
 */
public class McqOpenQuestion extends McqQuestion {
    /**
     * Takes the same arguments as McqQuestion and adds nothing, so an open question differs only
     * by its class.
     */
    public McqOpenQuestion(int id, String title, List<Item> items, String description, boolean isMultipleAnswers) {
        super(id, title, items, description, isMultipleAnswers);
    }
}
