package com.elberex.learn;

import com.elberex.core.events.AppEvent;

/**
 * Event types of the trainings module sent through AppEventBus.
 */
public class LearnEvents {

    /**
     * A training's content was opened; reminders to pass it are cancelled.
     */
    public static class TrainingOpened extends AppEvent {

        /**
         * The event's only payload. Receivers pick the reminders to cancel by this id.
         */
        private final int trainingId;

        public TrainingOpened(int trainingId) {
            this.trainingId = trainingId;
        }

        public int getTrainingId() {
            return trainingId;
        }
    }
}
