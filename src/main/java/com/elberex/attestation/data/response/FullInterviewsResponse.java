/*
 * Server reply whose data part is a Levels object: the list of InterviewLevelDTO, each carrying
 * its own interviews.
 */
package com.elberex.attestation.data.response;

import com.elberex.attestation.data.dto.tests.InterviewLevelDTO;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * All interview levels with their interviews.
 */
public class FullInterviewsResponse extends BaseElberexBean<FullInterviewsResponse.Levels, Object> {
    public static class Levels {
        public List<InterviewLevelDTO> levels;
    }
}
