/*
 * Fills the details view for the training named in the arguments and routes its two clicks. On
 * phones the data loads in showed; on tablets it loads when arguments arrive, so the injected
 * tablet flag decides which of the two triggers refreshView. refreshView pulls the training, its
 * statistic and its final test data through the interactor. It then pushes name, dates, image,
 * certificate and tries into the view.
 */
package com.elberex.results.screens.learn_statistic_details;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.ResultType;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Locale;

import javax.inject.Inject;

public class LearnStatisticDetailsPresenter extends Presenter<ResultsAndroidRouter, LearnStatisticDetailsAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {

    private final ResultsAnalytics analytics;
    private boolean isTablet;
    private ModuleAvailabilityProvider provider;

    @Inject
    public LearnStatisticDetailsPresenter(ResultsAnalytics analytics, @IsTablet boolean isTablet, ModuleAvailabilityProvider provider) {

        this.analytics = analytics;
        this.isTablet = isTablet;
        this.provider = provider;

    }

    @Override
    public void showed() {

        if (!isTablet)
            refreshView();

    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments arguments) {
        // The base class must store the arguments first, because refreshView reads them back
        // through getArguments.
        super.setArguments(arguments);
        if (isTablet)
            refreshView();
    }

    public void onGoToTrainingClick() {

        analytics.onNavigateToCourse();
        getRouter().startTrainingScreen(getArguments().trainingId);

    }

    private void refreshView() {

        // Missing arguments or a non-positive id leave the view untouched; an id of 0 skips every
        // setter.
        if (getArguments() != null) {
            int trainingId = getArguments().trainingId;
            if (trainingId > 0) {
                TrainingStatistic statistic = getInteractor().getTrainingStatistic(trainingId);
                Training training = getInteractor().getTraining(trainingId);
                FinalTestStatistic finalTestStatistic = getInteractor().getFinalTestStatistic(trainingId);
                FinalTest finalTest = getInteractor().getFinalTest(trainingId);

                getView().setTrainingName(String.format(Locale.getDefault(), "%s %s", getInteractor().getPrefix(ResultType.Training), training.getName()));

                // The certificate tile is shown only when the statistic carries a certificate and
                // the module check with the fixed id passes.
                if (statistic.getCertificate() != null && provider.isModuleAvailable(1488))
                    getView().setCertificate(statistic.getCertificate());

                // Both values go to the view in seconds; the view converts them to milliseconds.
                long date = statistic.getTimestamp();
                long startDate = statistic.getStartTime();

                if (startDate > 0)
                    getView().setStartDate(startDate);
                else
                    getView().setEmptyStartDate();


                // A report date counts only after a start, so a start of 0 with a positive report
                // time still shows the empty hint.
                if (startDate > 0 && date > 0)
                    getView().setReportDate(date);
                else
                    getView().setEmptyReportDate();


                getView().setImage(training.getImage());


                // With no final test statistic the tries read 0 of the test's turns count, e.g.
                // 0/3.
                int tries = finalTestStatistic != null ? finalTestStatistic.getCurrentTurn() : 0;

                getView().setTries(tries, finalTest.getTurnsCount());
            }
        }
    }

    /**
     * The tablet flag is passed to the router together with the certificate.
     */
    public void onClickCertificate(Certificate certificate) {
        getRouter().startCertificateScreen(certificate, isTablet);
    }
}
