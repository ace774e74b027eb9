/*
 * Wraps a list of final test statistic DTOs under the field name items.
 */
package com.elberex.learn.services.api.requests_data;

import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;

import java.util.List;

public class FinalTestStatisticUpdateRequest {
    List<FinalTestStatisticDTO> items;
}
