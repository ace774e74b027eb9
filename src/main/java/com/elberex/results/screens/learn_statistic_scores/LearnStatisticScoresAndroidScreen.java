/*
 * Bundles the scores presenter, view and interactor into one injectable screen. It uses the same
 * arguments type as the learning statistic details screen, so both read the same training id.
 */
package com.elberex.results.screens.learn_statistic_scores;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticScoresAndroidScreen extends Screen<ResultsAndroidRouter, LearnStatisticScoresPresenter, LearnStatisticScoresAndroidView, LearnStatisticScoresInteractor, LearnStatisticDetailsArguments> {

    @Inject
    public LearnStatisticScoresAndroidScreen(LearnStatisticScoresPresenter presenter, LearnStatisticScoresAndroidView view, LearnStatisticScoresInteractor interactor) {
        super(presenter, view, interactor);
    }
}
