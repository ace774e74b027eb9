package com.elberex.results.screens.dual_learn_stat_common;

import com.elberex.screens.ScreenArguments;

/**
 * A training's statistics: the training and the tab shown (0 scores, 1 time, 2 schedule).
 */
public class LearnStatisticDetailsArguments implements ScreenArguments {
    public final int trainingId;
    public final int tabPosition;

    /**
     * Opens on the scores tab, position 0.
     */
    public LearnStatisticDetailsArguments(int trainingId) {
        this(trainingId, 0);
    }

    /**
     * The position is not checked; anything but 0 or 1 selects the schedule when its tab is
     * chosen.
     */
    public LearnStatisticDetailsArguments(int trainingId, int tabPosition) {
        this.trainingId = trainingId;
        this.tabPosition = tabPosition;
    }
}
