/*
 * Base for the training-statistics two-pane screens. It fixes the left pane to the training
 * details screen and leaves the right pane's class to each subclass. All subclasses share the same
 * presenter, view and interactor types. Setting arguments passes one object to this screen and to
 * both panes.
 */
package com.elberex.results.screens.dual_learn_stat_common;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.learn_statistic_details.LearnStatisticDetailsAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * A training's details on the left and one of its statistics on the right; both get the
 * training's arguments.
 */
public abstract class StatDualPaneScreen extends DualPaneScreen<ResultsAndroidRouter, DualPaneStatPresenter, DualPaneStatAndroidView, Interactor, LearnStatisticDetailsArguments> {

    public StatDualPaneScreen(DualPaneStatPresenter presenter, DualPaneStatAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Because this screen and both panes receive the same arguments object, the details and the
     * statistics always refer to one training.
     */
    @Override
    public void setArguments(LearnStatisticDetailsArguments arguments) {
        super.setArguments(arguments);
        setArgumentsToLeft(arguments);
        setArgumentsToRight(arguments);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return LearnStatisticDetailsAndroidScreen.class;
    }
}
