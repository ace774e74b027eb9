/*
 * Combines the learning statistic details presenter, view and interactor into one injectable
 * screen. It is typed with the results router and the shared details arguments, and the base
 * Screen constructor receives all three parts.
 */
package com.elberex.results.screens.learn_statistic_details;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticDetailsAndroidScreen extends Screen<ResultsAndroidRouter, LearnStatisticDetailsPresenter, LearnStatisticDetailsAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {


    @Inject
    public LearnStatisticDetailsAndroidScreen(LearnStatisticDetailsPresenter presenter, LearnStatisticDetailsAndroidView view, LearnStatisticDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
