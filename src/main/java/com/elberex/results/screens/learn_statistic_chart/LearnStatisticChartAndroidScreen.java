/*
 * Combines the learning statistic chart presenter, view and interactor into one screen, typed by
 * the results router and the learning statistic details arguments. The injected constructor passes
 * all three to the base screen unchanged.
 */
package com.elberex.results.screens.learn_statistic_chart;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticChartAndroidScreen extends Screen<ResultsAndroidRouter, LearnStatisticChartPresenter, LearnStatisticChartAndroidView, LearnStatisticChartInteractor, LearnStatisticDetailsArguments> {

    @Inject
    public LearnStatisticChartAndroidScreen(LearnStatisticChartPresenter presenter, LearnStatisticChartAndroidView view, LearnStatisticChartInteractor interactor) {
        super(presenter, view, interactor);
    }

}
