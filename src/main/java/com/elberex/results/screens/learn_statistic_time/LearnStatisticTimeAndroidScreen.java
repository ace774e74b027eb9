/*
 * Ties the time-statistics presenter, view and interactor into one injectable Screen, routed by
 * ResultsAndroidRouter and configured with LearnStatisticDetailsArguments.
 */
package com.elberex.results.screens.learn_statistic_time;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticTimeAndroidScreen
        extends Screen<ResultsAndroidRouter, LearnStatisticTimePresenter, LearnStatisticTimeAndroidView,
        LearnStatisticTimeInteractor, LearnStatisticDetailsArguments> {

    @Inject
    public LearnStatisticTimeAndroidScreen(
            LearnStatisticTimePresenter presenter, LearnStatisticTimeAndroidView view, LearnStatisticTimeInteractor interactor) {
        // The base Screen receives all three parts; this class adds no behaviour of its own.
        super(presenter, view, interactor);
    }
}
