package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;
import com.elberex.core.data.learn.AnswerDTO;

import java.io.Serializable;

/**
 * An option read from the server's answer: a text or an image; only the correct value "1" marks a
 * right option. Serializable, as questions keep their options as a blob.
 */
public class OptionImpl implements Option, Serializable {
    private final int id;
    private final String answer;
    private final Image imageAnswer;
    private final boolean correct;

    public OptionImpl(AnswerDTO dto) {
        id = dto.getId();
        answer = dto.getMcqAnswer();
        imageAnswer = dto.getImageAnswer();
        // Any value other than "1" reads as wrong, null included. Calling equals on the literal
        // keeps a null from throwing.
        correct = "1".equals(dto.getCorrect());
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Image getImageAnswer() {
        return imageAnswer;
    }
}
