/*
 * Rebuilds a survey's list entry from its stored interview statistic and marks it with the Survey
 * result type.
 */
package com.elberex.results.screens.survey_scores;

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.data.ResultType;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.results.screens.attestation_common.AttestationInteractor;

import javax.inject.Inject;

public class SurveyScoresInteractor extends AttestationInteractor {

    private final InterviewStatisticProvider statisticProvider;

    @Inject
    public SurveyScoresInteractor(ResultsContextInteractorService service,
                                  InterviewStatisticProvider statisticProvider) {
        super(service);
        this.statisticProvider = statisticProvider;
    }


    @Override
    public MaterialListBean updateMaterial(MaterialListBean materialListBean) {

        // The statistic is looked up by the same id as the material, via getOrCreate.
        InterviewStatistic interviewStatistic = statisticProvider.getOrCreate(materialListBean.getId());

        // Id, name, turns and order come from the incoming bean, start time and timestamp from the
        // statistic; the third argument is null and the fourth, the current turn in the test
        // version, is 0. Status is PASSED when the statistic is completed and NOT_PASSED_YET
        // otherwise, so surveys never get FAILED. The checked, checking, score and certificate
        // slots are fixed at false, false, 0, 0 and null.
        return new MaterialListBean(
                materialListBean.getId(),
                materialListBean.getName(),
                null,
                0,
                materialListBean.getTurns(),
                interviewStatistic.getStartTime(),
                interviewStatistic.getTimestamp(),
                materialListBean.getOrder(),
                interviewStatistic.getCompleted() ? MaterialStatus.PASSED : MaterialStatus.NOT_PASSED_YET,
                ResultType.Survey,
                false,
                true,
                false,
                false,
                0,
                0,
                null
        );
    }

}
