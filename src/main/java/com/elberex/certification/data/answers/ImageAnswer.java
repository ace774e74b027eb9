/*
 * Selectable image option that records whether the image is a right choice and whether the user
 * picked it. It is graded correct when the two agree.
 */
package com.elberex.certification.data.answers;

import com.elberex.core.data.api.Image;

public class ImageAnswer implements ToggleAnswer {
    private final boolean correctAnswer;
    private boolean userAnswer;
    private final int id;
    private final ImagePreview image;

    public ImageAnswer(int id, Image imagePreview, boolean correctAnswer) {
        this.id = id;
        this.correctAnswer = correctAnswer;
        // The image is wrapped so it can also act as an Item.
        this.image = new ImagePreview(imagePreview);
    }

    @Override
    public void setSelected(boolean selected) {
        userAnswer = selected;
    }

    @Override
    public boolean isSelected() {
        return userAnswer;
    }

    @Override
    public boolean isCorrect() {
        // Agreement is what counts: a wrong image left unselected is correct, and a right image
        // left unselected is not.
        return userAnswer == isCorrectAnswer();
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public ImagePreview getImagePreview() {
        return image;
    }

    public int getId() {
        return id;
    }
}
