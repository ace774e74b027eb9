/*
 * Mutable argument holder for the training video screen: it identifies the training, section,
 * video position and interaction, and adds a passed flag and an origin string. Every field except
 * from has a setter, so from stays as constructed while the others can change in place.
 */
package com.elberex.learn.screens.training_video_screen;

import com.elberex.screens.ScreenArguments;

public class TrainingVideoScreenArguments implements ScreenArguments {
    private int trainingId;
    private int currentSectionId;
    private int currentVideoIndex;
    private int interactionId;
    private boolean passed;
    private String from;

    public TrainingVideoScreenArguments(int trainingId, int currentSectionId, int currentVideoIndex,
                                        int interactionId, boolean passed, String from) {
        this.trainingId = trainingId;
        this.currentSectionId = currentSectionId;
        this.currentVideoIndex = currentVideoIndex;
        this.interactionId = interactionId;
        this.passed = passed;
        this.from = from;
    }

    public int getTrainingId() {
        return trainingId;
    }

    /**
     * Setters modify this instance, so every holder of the same arguments object sees the new
     * value.
     */
    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public int getCurrentSectionId() {
        return currentSectionId;
    }

    public void setCurrentSectionId(int currentSectionId) {
        this.currentSectionId = currentSectionId;
    }

    public int getCurrentVideoIndex() {
        return currentVideoIndex;
    }

    public void setCurrentVideoIndex(int currentVideoIndex) {
        this.currentVideoIndex = currentVideoIndex;
    }


    public int getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(int interactionId) {
        this.interactionId = interactionId;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getFrom() {
        return from;
    }


}
