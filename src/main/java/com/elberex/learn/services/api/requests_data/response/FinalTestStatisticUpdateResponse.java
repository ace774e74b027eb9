package com.elberex.learn.services.api.requests_data.response;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.final_test_statistic.FTStatisticUpdateResponseDTO;

import java.util.List;

/**
 * Answer to sending final test statistics: one entry per training sent.
 */
public class FinalTestStatisticUpdateResponse extends BaseElberexBean<List<FTStatisticUpdateResponseDTO>, Object> {
}
