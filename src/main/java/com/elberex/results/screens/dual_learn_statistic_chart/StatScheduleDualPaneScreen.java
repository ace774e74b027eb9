/*
 * Two-pane training statistics with the chart screen on the right. The left pane, the argument
 * passing and the tab presenter all come from StatDualPaneScreen. Dependency injection builds it
 * through the injected constructor.
 */
package com.elberex.results.screens.dual_learn_statistic_chart;

import com.elberex.results.screens.learn_statistic_chart.LearnStatisticChartAndroidScreen;
import com.elberex.results.screens.dual_learn_stat_common.DualPaneStatAndroidView;
import com.elberex.results.screens.dual_learn_stat_common.DualPaneStatPresenter;
import com.elberex.results.screens.dual_learn_stat_common.StatDualPaneScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * A training's statistics on the schedule (chart) tab.
 */
public class StatScheduleDualPaneScreen extends StatDualPaneScreen {

    @Inject
    public StatScheduleDualPaneScreen(DualPaneStatPresenter presenter, DualPaneStatAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * This override is the only point where it differs from the scores and time variants: the
     * right pane is built from the chart screen class.
     */
    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return LearnStatisticChartAndroidScreen.class;
    }
}
