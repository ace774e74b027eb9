/*
 * Fills the time-statistics view for the training named in the arguments. On phones it refreshes
 * whenever the screen is shown; on tablets it refreshes when arguments are set, since showed does
 * nothing there.
 */
package com.elberex.results.screens.learn_statistic_time;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class LearnStatisticTimePresenter
        extends Presenter<ResultsAndroidRouter, LearnStatisticTimeAndroidView, LearnStatisticTimeInteractor,
        LearnStatisticDetailsArguments> {

    private boolean isTablet;

    @Inject
    public LearnStatisticTimePresenter(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {

        if (!isTablet)
            refreshView();

    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments args) {

        super.setArguments(args);

        if (isTablet)
            refreshView();
    }

    private void refreshView() {
        if (getArguments() != null) {
            int trainingId = getArguments().trainingId;

            // Ids of 0 or below leave the view untouched.
            if (trainingId > 0) {
                Training training = getInteractor().getTraining(trainingId);
                int userDuration = getInteractor().getUserDuration(trainingId);
                int totalDuration = (int) training.getDuration();

                // Both durations are divided by 60 with integer division before display, so 150
                // becomes 2 and anything under 60 becomes 0; the diagram receives these truncated
                // values.
                userDuration /= 60;
                totalDuration /= 60;

                getView().setTotalTime(totalDuration);
                getView().setUserTime(userDuration);
                getView().setUpTimeDiagram(totalDuration, userDuration);
            }
        }
    }
}
