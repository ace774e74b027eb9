/*
 * Server reply whose data part holds two separate lists, the asked-for interview levels and the
 * asked-for interviews as AttestationItemDTO, not nested in their levels.
 */
package com.elberex.attestation.data.response;

import com.elberex.attestation.data.dto.tests.AttestationItemDTO;
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * The interview levels and interviews asked for by id.
 */
public class PartialAttestationInterviewsResponse extends BaseElberexBean<PartialAttestationInterviewsResponse.Data, Object> {
    public static class Data {
        public List<InterviewLevelDTO> levels;
        public List<AttestationItemDTO> interviews;
    }
}
