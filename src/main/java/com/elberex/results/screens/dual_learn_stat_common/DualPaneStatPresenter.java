/*
 * Drives the tab strip of a training's statistics. When the screen is shown, it tells the view
 * which tab to start on. Each selected tab index then becomes a router call that opens that tab's
 * screen for the training in the arguments.
 */
package com.elberex.results.screens.dual_learn_stat_common;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * A training's statistics with the tabs of scores, time and schedule; a tab opens its screen.
 */
public class DualPaneStatPresenter extends DualPanePresenter<ResultsAndroidRouter, DualPaneStatAndroidView, Interactor, LearnStatisticDetailsArguments> {

    @Inject
    public DualPaneStatPresenter() {
    }

    @Override
    public void showed() {
        super.showed();
        // The base setup in super.showed runs first. The start tab comes from the arguments and is
        // 0 unless the caller gave another position.
        getView().initTabs(getArguments().tabPosition);
    }

    public void onTabSelected(int position) {
        int trainingId = getArguments().trainingId;
        switch (position) {
            case 0:
                getRouter().startScoresStatTab(trainingId);
                break;
            case 1:
                getRouter().startTimeStatTab(trainingId);
                break;
            // Any index other than 0 or 1 opens the schedule tab, for example 2, or an
            // out-of-range 5.
            default:
                getRouter().startScheduleStatTab(trainingId);
        }
    }
}
