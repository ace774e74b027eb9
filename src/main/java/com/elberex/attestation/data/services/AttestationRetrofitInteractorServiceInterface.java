/*
 * Declares the server calls that the attestation sync depends on, so the sync can work against
 * this contract rather than the Retrofit-backed class. Tests and interviews each have the same
 * five operations: fetch all, fetch by id, fetch updates, fetch statistics (all or by id), and
 * send statistics.
 */
package com.elberex.attestation.data.services;

import com.elberex.attestation.data.dto.send_statistic.SendStatistic;
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO;
import com.elberex.attestation.data.response.FullInterviewsResponse;
import com.elberex.attestation.data.response.FullStatisticInterviewsResponse;
import com.elberex.attestation.data.response.FullStatisticTestsResponse;
import com.elberex.attestation.data.response.FullTestsResponse;
import com.elberex.attestation.data.response.PartialAttestationInterviewsResponse;
import com.elberex.attestation.data.response.PartialAttestationResponse;
import com.elberex.attestation.data.response.PartialStatisticResponse;
import com.elberex.attestation.data.response.UpdateAttestationResponse;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * Server calls of the attestation sync. Each returned Call is unexecuted and single-use.
 */
public interface AttestationRetrofitInteractorServiceInterface {
    /**
     * Every test with its levels; the answer can be large because nothing narrows it.
     */
    Call<FullTestsResponse> getTests();

    /**
     * Only the tests and test levels with these ids.
     */
    Call<PartialAttestationResponse> getTests(Set<Integer> testIds, Set<Integer> levelIds);

    /**
     * Lists what still exists on the server with change times, so the caller can tell which items
     * to fetch again or drop.
     */
    Call<UpdateAttestationResponse> getTestsUpdates();

    Call<FullStatisticTestsResponse> getTestsStatistic();

    /**
     * Statistics only for the given test ids, as a partial statistic response.
     */
    Call<PartialStatisticResponse> getTestsStatistic(Set<Integer> testIds);

    /**
     * Sends the local results; the answer carries a list of SendStatistic entries.
     */
    Call<BaseElberexBean<List<SendStatistic>, Object>> sendTestStatistic(List<StatisticItemDTO> statistic);

    Call<FullInterviewsResponse> getInterviews();

    /**
     * Only the interviews and interview levels with these ids.
     */
    Call<PartialAttestationInterviewsResponse> getInterviews(Set<Integer> interviewIds, Set<Integer> levelIds);

    Call<UpdateAttestationResponse> getInterviewsUpdates();

    Call<FullStatisticInterviewsResponse> getInterviewsStatistic();

    /**
     * The interview counterpart of the by-id test statistic request.
     */
    Call<PartialStatisticResponse> getInterviewsStatistic(Set<Integer> interviewIds);

    Call<BaseElberexBean<List<SendStatistic>, Object>> sendInterviewsStatistic(List<StatisticItemDTO> statistic);
}
