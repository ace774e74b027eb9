/*
 * Two-pane training statistics placed beside the trainings list. It uses the scores screen on the
 * right, just as StatScoresDualPaneScreen does. The details pane, the argument passing and the tab
 * presenter all come from StatDualPaneScreen.
 */
package com.elberex.results.screens.learn_stat_tablet;

import com.elberex.results.screens.dual_learn_stat_common.DualPaneStatAndroidView;
import com.elberex.results.screens.dual_learn_stat_common.DualPaneStatPresenter;
import com.elberex.results.screens.dual_learn_stat_common.StatDualPaneScreen;
import com.elberex.results.screens.learn_statistic_scores.LearnStatisticScoresAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * A training's statistics in the right pane of the trainings list on a tablet.
 */
public class StatTabletScreen extends StatDualPaneScreen {

    @Inject
    public StatTabletScreen(DualPaneStatPresenter presenter, DualPaneStatAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * The right pane starts on the scores screen. Switching tabs afterwards goes through the
     * shared presenter's router calls.
     */
    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return LearnStatisticScoresAndroidScreen.class;
    }
}
