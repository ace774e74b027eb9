/*
 * Loads the statistic for the training named in its arguments and passes its day and week time
 * lists to the chart view. When this happens depends on the injected tablet flag. On phones it
 * runs each time the screen is shown; on tablets it runs each time arguments are set.
 */
package com.elberex.results.screens.learn_statistic_chart;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class LearnStatisticChartPresenter extends Presenter<ResultsAndroidRouter, LearnStatisticChartAndroidView, LearnStatisticChartInteractor, LearnStatisticDetailsArguments> {

    private boolean isTablet;

    @Inject
    LearnStatisticChartPresenter(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {
        if(!isTablet){
            refreshView();
        }
    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments LearnStatisticDetailsArguments) {
        super.setArguments(LearnStatisticDetailsArguments);
        if(isTablet){
            refreshView();
        }
    }

    private void refreshView() {
        // Nothing is loaded when there are no arguments or the training id is zero or negative, so
        // the diagrams keep their previous state.
        if (getArguments() != null && getArguments().trainingId > 0){
            TrainingStatistic statistic = getInteractor().getTrainingStatistic(getArguments().trainingId);
            getView().initDates(statistic.getDayTime(),statistic.getWeekTime());
        }
    }
}
